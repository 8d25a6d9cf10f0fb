/*
 * JAXB registry read when parse4Azure builds its context from this package. It creates
 * StorageAccount objects and declares persistent_storage_manifest in the storagemanifest namespace
 * as an element holding one.
 */
package fci.cu.paas.provider.semantic.model.helper.functionalities.manifest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _PersistentStorageManifest_QNAME = new QName("http://www.example.org/storagemanifest", "persistent_storage_manifest");

	public StorageAccount createStorageAccount() {
		return new StorageAccount();
	}

	@XmlElementDecl(namespace = "http://www.example.org/storagemanifest", name = "persistent_storage_manifest")
	public JAXBElement<StorageAccount> createPersistentStorageManifest(StorageAccount value) {
		// A null scope makes this a global element declaration.
		return new JAXBElement<StorageAccount>(_PersistentStorageManifest_QNAME, StorageAccount.class, null, value);
	}
}
