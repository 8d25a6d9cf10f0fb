/*
 * Checks three static helpers: parse4Azure, which turns an XML storage manifest into an Azure
 * connection string; the mapping of AccessRights onto GCS ACL strings and Azure public access
 * types; and copy, which moves a whole input stream into an output stream. Every helper is called
 * directly with hand-built input, so these tests need no storage service.
 */
package com.ixvarex.paas.api.staticcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvarex.paas.api.staticcode.HelperFunctionalities.AccessRights;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import org.junit.Test;

public class HelperFunctionalitiesTest {

	@Test
	public void parse4AzureBuildsConnectionStringFromManifest() {
		String manifest = "<m:persistent_storage_manifest xmlns:m=\"http://www.example.org/storagemanifest\">"
				+ "<m:accountName>acct</m:accountName><m:accountKey>k==</m:accountKey>"
				+ "<m:containerName>files</m:containerName></m:persistent_storage_manifest>";
		// Only the account name and key reach the connection string, and the protocol is https;
		// the manifest's container name is dropped.
		assertEquals("DefaultEndpointsProtocol=https;AccountName=acct;AccountKey=k==",
				HelperFunctionalities.parse4Azure(manifest));
		// A truncated document yields null rather than an exception.
		assertNull(HelperFunctionalities.parse4Azure("<m:persistent_storage_manifest"));
	}

	@Test
	public void accessRightsMapToEachPlatform() {
		assertEquals("private", HelperFunctionalities.getAccessRights4GCS(AccessRights.Private));
		assertEquals("public-read", HelperFunctionalities.getAccessRights4GCS(AccessRights.PublicRead));
		// A null AccessRights maps to null for both platforms.
		assertNull(HelperFunctionalities.getAccessRights4GCS(null));
		assertEquals(BlobContainerPublicAccessType.OFF,
				HelperFunctionalities.getAccessRights4Azure(AccessRights.Private));
		assertEquals(BlobContainerPublicAccessType.CONTAINER,
				HelperFunctionalities.getAccessRights4Azure(AccessRights.PublicRead));
		assertNull(HelperFunctionalities.getAccessRights4Azure(null));
	}

	@Test
	public void copyWritesEveryByteAndClosesBothStreams() {
		byte[] data = new byte[2500];
		// The fixed seed gives the same bytes on every run, so a failure can be repeated.
		new Random(7).nextBytes(data);
		// The overridden close methods record their calls here, because closing a ByteArray stream
		// otherwise leaves no visible trace.
		boolean[] closed = new boolean[2];
		ByteArrayInputStream in = new ByteArrayInputStream(data) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[1] = true;
			}
		};
		assertTrue(HelperFunctionalities.copy(in, out));
		assertArrayEquals(data, out.toByteArray());
		assertTrue(closed[0] && closed[1]);

		OutputStream failing = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		// When a write throws, copy returns false instead of passing the IOException on.
		assertFalse(HelperFunctionalities.copy(new ByteArrayInputStream(data), failing));
	}
}
