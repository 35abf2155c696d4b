// A small stand-in for the ksoap2 library (not served here): writes the SOAP 1.1 request from
// a SoapObject and reads the reply into SoapObjects and SoapPrimitives.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true: the request element carries the namespace as its default one, as .NET services want. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the reply's response element (the XxxResult), or null when it has none. */
	public Object getResponse() {
		// Gives only the first child even when the response holds several; ksoap2 returns a Vector
		// of all of them then. A SOAP Fault already throws in parse here, whereas ksoap2 keeps it
		// and throws it as a SoapFault from getResponse.
		return bodyIn == null || bodyIn.getPropertyCount() == 0 ? null : bodyIn.getProperty(0);
	}

	/** The request as UTF-8 XML: an Envelope/Body holding the request element, one child per property. */
	public byte[] write() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Writer w = new OutputStreamWriter(out, "UTF-8");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		w.write("<v:Envelope xmlns:v=\"" + ENV + "\"><v:Header/><v:Body>");
		w.write("<" + tag + (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + escape(bodyOut.namespace) + "\">");
		for (int i = 0; i < bodyOut.getPropertyCount(); i++)
			w.write("<" + bodyOut.names.get(i) + ">" + escape(String.valueOf(bodyOut.getProperty(i)))
					+ "</" + bodyOut.names.get(i) + ">");
		w.write("</" + tag + "></v:Body></v:Envelope>");
		w.close();
		return out.toByteArray();
	}

	/** Reads a reply envelope; a SOAP Fault (or a reply that is no envelope) throws an IOException. */
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element body = null;
		for (Element e : children(root))
			if ("Body".equals(e.getLocalName()))
				body = e;
		if (body == null || children(body).isEmpty())
			throw new IOException("SOAP reply without a body");
		Element response = children(body).get(0);
		if ("Fault".equals(response.getLocalName())) {
			String text = response.getTextContent().trim();
			for (Element e : children(response))
				if ("faultstring".equals(e.getLocalName()))
					text = e.getTextContent();
			throw new IOException("SOAP fault: " + text);
		}
		bodyIn = (SoapObject) read(response);
	}

	/** An element with child elements, or an empty one, is a SoapObject; one with text a SoapPrimitive. */
	private static Object read(Element element) {
		List<Element> children = children(element);
		String text = element.getTextContent();
		if (children.isEmpty() && !text.isEmpty())
			return new SoapPrimitive(text);
		SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child : children)
			soapObject.addProperty(child.getLocalName(), read(child));
		return soapObject;
	}

	private static List<Element> children(Element element) {
		List<Element> list = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
