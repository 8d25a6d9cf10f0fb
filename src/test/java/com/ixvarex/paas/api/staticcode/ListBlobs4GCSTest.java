/*
 * Writes objects into two buckets of App Engine's local GCS emulation. It checks that
 * listBlobs4GCS returns only the named bucket's objects, each paired with a
 * storage.cloud.google.com URL built from bucket and object name.
 */
package com.ixvarex.paas.api.staticcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.appengine.tools.cloudstorage.GcsFileOptions;
import com.google.appengine.tools.cloudstorage.GcsFilename;
import com.google.appengine.tools.cloudstorage.GcsService;
import com.google.appengine.tools.cloudstorage.GcsServiceFactory;
import com.google.appengine.tools.development.testing.LocalBlobstoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.ixvarex.paas.api.staticcode.HelperFunctionalities.GenericBlob;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs on App Engine's local test services, which stand in for the App Engine host. */
public class ListBlobs4GCSTest {

	private final LocalServiceTestHelper helper = new LocalServiceTestHelper(
			new LocalBlobstoreServiceTestConfig(), new LocalDatastoreServiceTestConfig());

	@Before
	public void setUp() {
		// Starts fresh local services before each test, and tearDown discards them, so no stored
		// object carries over between tests.
		helper.setUp();
	}

	@After
	public void tearDown() {
		helper.tearDown();
	}

	@Test
	public void listsOnlyTheBucketsObjects() throws IOException {
		GcsService gcs = GcsServiceFactory.createGcsService();
		for (String name : new String[] { "photos/cat.png", "notes.txt" }) {
			gcs.createOrReplace(new GcsFilename("bucket-a", name), GcsFileOptions.getDefaultInstance(),
					ByteBuffer.wrap(name.getBytes()));
		}
		// An object in a second bucket checks that the listing filters by bucket name.
		gcs.createOrReplace(new GcsFilename("bucket-b", "other.txt"), GcsFileOptions.getDefaultInstance(),
				ByteBuffer.wrap(new byte[] { 1 }));

		// A TreeMap compares equal whatever order the iterator yields the objects in.
		TreeMap<String, String> listed = new TreeMap<String, String>();
		Iterator<GenericBlob> blobs = HelperFunctionalities.listBlobs4GCS(gcs, "bucket-a");
		while (blobs.hasNext()) {
			GenericBlob blob = blobs.next();
			listed.put(blob.getBlobName(), blob.getBlobURI());
		}
		TreeMap<String, String> expected = new TreeMap<String, String>();
		expected.put("notes.txt", "https://storage.cloud.google.com/bucket-a/notes.txt");
		// A nested name keeps its slash and is listed as an ordinary object, not collapsed into a
		// directory entry as in the Azure listing.
		expected.put("photos/cat.png", "https://storage.cloud.google.com/bucket-a/photos/cat.png");
		assertEquals(expected, listed);

		// A bucket that nothing was written to yields an empty iterator, not an error.
		assertFalse(HelperFunctionalities.listBlobs4GCS(gcs, "empty-bucket").hasNext());
	}
}
