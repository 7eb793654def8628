package com.jalvodor.io;

import org.w3c.dom.Element;

/**
 * Loads the element registered with XmlConfigFile.register.
 */
public interface XmlConfigLoader {

	void execute(Element node) throws XmlConfigException;
}
