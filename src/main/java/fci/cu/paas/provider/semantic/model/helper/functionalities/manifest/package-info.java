/**
 * Places every manifest element in the storagemanifest namespace, so child elements must be
 * namespace-qualified too.
 */
@XmlSchema(namespace = "http://www.example.org/storagemanifest", elementFormDefault = XmlNsForm.QUALIFIED)
package fci.cu.paas.provider.semantic.model.helper.functionalities.manifest;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
