/*
 * Builds a throwaway container on the local emulator and fills it with three blobs. It then opens
 * the container to public reading and checks what listBlobs4Azure returns through a handle that
 * carries no credentials.
 */
package com.ixvarex.paas.api.staticcode;

import static org.junit.Assert.assertEquals;

import com.ixvarex.paas.api.staticcode.HelperFunctionalities.AccessRights;
import com.ixvarex.paas.api.staticcode.HelperFunctionalities.GenericBlob;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** Runs against Azurite, the Azure Storage emulator that run-tests.sh starts. */
public class ListBlobs4AzureTest {

	@Test
	public void listsNamesAndUrisOfPublicContainer() throws Exception {
		// The nanoTime suffix gives each run its own container, so blobs left by earlier runs do
		// not show up in the listing.
		CloudBlobContainer container = CloudStorageAccount.parse("UseDevelopmentStorage=true")
				.createCloudBlobClient().getContainerReference("listing-" + System.nanoTime());
		container.create();
		for (String name : new String[] { "a.txt", "b.txt", "folder/c.txt" }) {
			container.getBlockBlobReference(name).uploadText(name);
		}
		BlobContainerPermissions permissions = new BlobContainerPermissions();
		// PublicRead maps to CONTAINER access, which lets the anonymous handle below list the
		// blobs and not only read them.
		permissions.setPublicAccess(HelperFunctionalities.getAccessRights4Azure(AccessRights.PublicRead));
		container.uploadPermissions(permissions);

		// Listed without credentials: the public-read container lets anyone list it.
		CloudBlobContainer anonymous = new CloudBlobContainer(container.getUri());
		List<String> listed = new ArrayList<String>();
		Iterator<GenericBlob> blobs = HelperFunctionalities.listBlobs4Azure(anonymous, container.getName());
		while (blobs.hasNext()) {
			GenericBlob blob = blobs.next();
			listed.add(blob.getBlobName() + " " + blob.getBlobURI());
		}
		Collections.sort(listed);
		String base = container.getUri() + "/";
		// Only the top level is listed, so folder/c.txt shows up as a directory entry with an
		// empty name and the folder's URI. After sorting, that entry comes first because its
		// leading space sorts before any letter.
		assertEquals(Arrays.asList(" " + base + "folder/", "a.txt " + base + "a.txt", "b.txt " + base + "b.txt"),
				listed);
	}
}
