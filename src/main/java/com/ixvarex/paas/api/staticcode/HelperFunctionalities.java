/*
 * Static helpers that let the same calling code work with Google Cloud Storage and Azure Blob
 * Storage. parse4Azure turns an XML storage manifest into an Azure connection string. The
 * access-rights methods map the shared AccessRights enum onto each platform's setting. The listing
 * methods turn each platform's listing into GenericBlob name and URI pairs, and copy moves bytes
 * between streams in 1 KB chunks. Nothing is shared between calls; failures are printed and
 * reported as null or false instead of being thrown.
 */
package com.ixvarex.paas.api.staticcode;

import com.google.appengine.tools.cloudstorage.GcsService;
import com.google.appengine.tools.cloudstorage.ListItem;
import com.google.appengine.tools.cloudstorage.ListOptions;
import com.google.appengine.tools.cloudstorage.ListResult;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.ListBlobItem;

import fci.cu.paas.provider.semantic.model.helper.functionalities.manifest.ObjectFactory;
import fci.cu.paas.provider.semantic.model.helper.functionalities.manifest.StorageAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class HelperFunctionalities

{
	/**
	 * Platform-neutral access level; the getAccessRights4 methods translate it and return null for
	 * a null argument.
	 */
	public static enum AccessRights {
		PublicRead, Private
	};

	/**
	 * Expects manifest XML bound by the manifest package and returns null when the XML cannot be
	 * read or bound.
	 */
	public static String parse4Azure(String manifestStr) {

		InputStream is = new ByteArrayInputStream(manifestStr.getBytes());

		JAXBContext jaxbContext;
		try {
			// Building the context from the package name makes JAXB read ObjectFactory and the
			// package-level namespace settings.
			jaxbContext = JAXBContext.newInstance(
					ObjectFactory.class.getPackage().getName(),
					ObjectFactory.class.getClassLoader());
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// read the manifest without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(is);
			// Unmarshalling with a declared type binds the root element to StorageAccount whatever
			// its name.
			JAXBElement<StorageAccount> root = jaxbUnmarshaller
					.unmarshal(xsr, StorageAccount.class);
			StorageAccount manifest = root.getValue();

			// Account "acct" with key "k" gives
			// "DefaultEndpointsProtocol=https;AccountName=acct;AccountKey=k".
			return new StringBuilder(
					"DefaultEndpointsProtocol=")
					.append("https;AccountName=")
					.append(manifest.getAccountName()).append(";AccountKey=")
					.append(manifest.getAccountKey()).toString();
		} catch (JAXBException e) {
			e.printStackTrace();
			// Callers get the same null for binding and stream errors; the cause only reaches
			// standard error.
			return null;
		} catch (XMLStreamException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the GCS canned ACL names.
	 */
	public static String getAccessRights4GCS(AccessRights accessRights) {
		if (accessRights == AccessRights.Private) {
			return "private";
		} else if (accessRights == AccessRights.PublicRead) {
			return "public-read";
		}
		return null;
	}

	/**
	 * CONTAINER lets anonymous clients list the container as well as read its blobs.
	 */
	public static BlobContainerPublicAccessType getAccessRights4Azure(
			AccessRights accessRights) {
		if (accessRights == AccessRights.Private) {
			return BlobContainerPublicAccessType.OFF;
		} else if (accessRights == AccessRights.PublicRead) {
			return BlobContainerPublicAccessType.CONTAINER;
		}
		return null;
	}
	

	/**
	 * Closes both streams, also when copying fails, so callers must not reuse them. Returns false
	 * on any IOException, including one from close.
	 */
	public static boolean copy(InputStream input, OutputStream output) {

		// try-with-resources on existing variables closes output and then input on every exit
		// path.
		try (input; output) {
			byte[] buffer = new byte[1024];
			int bytesRead = input.read(buffer);
			// read returns -1 only at end of stream, and only the bytes filled are written: a
			// 2500-byte stream gives writes of 1024, 1024 and 452.
			while (bytesRead != -1) {
				output.write(buffer, 0, bytesRead);
				bytesRead = input.read(buffer);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * Wrapper class that provides a common way to handle blobs from any
	 * platform
	 */
	public static class GenericBlob {
		/**
		 * blobURI is the full address and blobName the part that names the blob. Both are public
		 * and are also reachable through the getters and setters.
		 */
		public String blobURI;
		public String blobName;

		public GenericBlob(String blobURI, String blobName) {
			this.blobURI = blobURI;
			this.blobName = blobName;
		}

		public String getBlobURI() {
			return blobURI;
		}

		public void setBlobURI(String blobURI) {
			this.blobURI = blobURI;
		}

		public String getBlobName() {
			return blobName;
		}

		public void setBlobName(String blobName) {
			this.blobName = blobName;
		}
	}

	public static Iterator<GenericBlob> listBlobs4GCS(
			GcsService storageAccount, String containerName) {
		
		try {
			
			// The whole listing is read into a list before returning, so the returned iterator
			// makes no further calls; an IOException gives null instead of an empty iterator.
			ListResult res = storageAccount.list(containerName,
					ListOptions.DEFAULT);

			ArrayList<GenericBlob> listBlobs = new ArrayList<GenericBlob>();
			while (res.hasNext()) {
				ListItem i = res.next();
				String blobName = i.getName();
				String blobURI = new StringBuilder(
						"https://storage.cloud.google.com/").append(
						containerName).append("/").append(blobName).toString();
				GenericBlob gBlob = new GenericBlob(blobURI, blobName);
				listBlobs.add(gBlob);
			}

			return listBlobs.iterator();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Iterator<GenericBlob> listBlobs4Azure(
			CloudBlobContainer containerObject, String containerName) {
		// Like the GCS version, every item is collected before the iterator is returned.
		Iterator<ListBlobItem> res = containerObject.listBlobs().iterator();

		ArrayList<GenericBlob> listBlobs = new ArrayList<GenericBlob>();
		while (res.hasNext()) {
			ListBlobItem i = res.next();
			// For ".../docs/a/b.txt" only the text after the last '/' is kept, giving "b.txt"; a
			// URI ending in '/' yields an empty name.
			String blobName = i.getUri().toString();
			// remove container url from the blobName name
			blobName = blobName.substring(blobName.lastIndexOf('/') + 1);

			String blobURI = i.getUri().toString();
			GenericBlob gBlob = new GenericBlob(blobURI, blobName);
			listBlobs.add(gBlob);
		}

		return listBlobs.iterator();
	}

}
