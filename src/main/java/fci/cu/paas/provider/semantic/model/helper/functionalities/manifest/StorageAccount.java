/*
 * JAXB binding for the manifest's content. Fields are bound directly, and accountName, accountKey
 * and containerName are child elements in that order; parse4Azure reads only the name and the key.
 */
package fci.cu.paas.provider.semantic.model.helper.functionalities.manifest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "storageAccount", propOrder = { "accountName", "accountKey", "containerName" })
public class StorageAccount {

	// required shapes generated schemas; without validation the unmarshaller accepts a manifest
	// lacking the element and leaves the field null.
	@XmlElement(required = true)
	protected String accountName;
	@XmlElement(required = true)
	protected String accountKey;
	@XmlElement(required = true)
	protected String containerName;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String value) {
		this.accountName = value;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public void setAccountKey(String value) {
		this.accountKey = value;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String value) {
		this.containerName = value;
	}

}
