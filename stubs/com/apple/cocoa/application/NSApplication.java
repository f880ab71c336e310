// Plain stand-in for the Cocoa-Java bridge (see README): does what macOS does at launch, from
// Info.plist and the nibs (.xib) on the classpath, and shows windows as text.
package com.apple.cocoa.application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NSApplication {

	private Object delegate;

	public static void main(String[] args) throws Exception {
		Map info = (Map) plist((Element) parse("Info.plist").getElementsByTagName("dict").item(0));
		List<Map> types = (List<Map>) info.get("CFBundleDocumentTypes");
		NSApplication application = new NSApplication();
		loadNib((String) info.get("NSMainNibFile"), application);

		boolean untitled = true;
		if (application.delegate != null) {
			untitled = (Boolean) application.delegate.getClass()
				.getMethod("applicationShouldOpenUntitledFile", NSApplication.class)
				.invoke(application.delegate, application);
		}
		if (untitled) {
			show((NSDocument) Class.forName((String) types.get(0).get("NSDocumentClass")).newInstance());
		}

		for (String path : args) {
			String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
			Map type = null;
			for (Map candidate : types) {
				if (((List) candidate.get("CFBundleTypeExtensions")).contains(extension)) {
					type = candidate;
				}
			}
			if (type == null) {
				System.out.println("No document type opens " + path);
				continue;
			}
			show((NSDocument) Class.forName((String) type.get("NSDocumentClass"))
				.getConstructor(String.class, String.class).newInstance(path, type.get("CFBundleTypeName")));
		}
	}

	private static void show(NSDocument document) throws Exception {
		new NSWindowController(document).showWindow(null);
	}

	private static Document parse(String resource) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(NSApplication.class.getResourceAsStream("/" + resource));
	}

	/** A plist value: a dict as a Map, an array as a List, anything else as its text. */
	private static Object plist(Element element) {
		List<Object> values = new ArrayList<Object>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				values.add(plist((Element) child));
			}
		}
		if (element.getTagName().equals("array")) {
			return values;
		}
		if (!element.getTagName().equals("dict")) {
			return element.getTextContent();
		}
		Map<Object, Object> dict = new HashMap<Object, Object>();
		for (int i = 0; i + 1 < values.size(); i += 2) {
			dict.put(values.get(i), values.get(i + 1));
		}
		return dict;
	}

	/**
	 * Creates each object of the nib (a custom object by its class name, a view element by its
	 * Cocoa class, where this stand-in has it), sets the File's Owner's outlets by their names
	 * and returns them in the nib's order.
	 */
	static Map<String, Object> loadNib(String name, Object owner) throws Exception {
		Map<String, Object> objects = new HashMap<String, Object>();
		Element ownerElement = null;
		NodeList elements = parse(name + ".xib").getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			String id = element.getAttribute("id");
			String tag = element.getTagName();
			if (id.equals("-2")) {
				ownerElement = element;
				objects.put(id, owner);
			} else if (!id.equals("")) {
				String className = tag.equals("customObject") ? element.getAttribute("customClass")
					: "com.apple.cocoa.application.NS" + Character.toUpperCase(tag.charAt(0)) + tag.substring(1);
				try {
					objects.put(id, Class.forName(className).newInstance());
				} catch (ClassNotFoundException e) {
					// no stand-in for this view: nothing to create
				}
			}
		}

		Map<String, Object> outlets = new LinkedHashMap<String, Object>();
		NodeList connections = ownerElement.getElementsByTagName("outlet");
		for (int i = 0; i < connections.getLength(); i++) {
			Element outlet = (Element) connections.item(i);
			String property = outlet.getAttribute("property");
			Object value = objects.get(outlet.getAttribute("destination"));
			Field field = null;
			for (Class type = owner.getClass(); field == null; type = type.getSuperclass()) {
				try {
					field = type.getDeclaredField(property);
				} catch (NoSuchFieldException e) {
					// declared higher up
				}
			}
			field.setAccessible(true);
			field.set(owner, value);
			outlets.put(property, value);
		}
		return outlets;
	}
}
