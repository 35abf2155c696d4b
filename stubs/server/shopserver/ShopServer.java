// Stands in for the app's SOAP web service (ShopService.asmx), which can't be had here: a small
// working server on loopback that answers every method ConnectionPool calls, computing each
// answer from its data file (stubs/server/shop-data.txt) and the request. JDK only.
// Run: java stubs/server/shopserver/ShopServer.java [port]   (from the project root; port 18085)
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

public class ShopServer {

	static final String NAMESPACE = "http://tempuri.org/";
	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	static final String[] COMPANY_FIELDS = {"companyId", "companyName", "address", "maincategoryId",
			"shortDescription", "fullDescription", "distance", "isReady", "messageDay", "img", "imgPin",
			"serviceCharge", "vat", "Xposition", "Yposition", "role", "showPrice", "phone", "verType",
			"notification", "basket", "chat", "gallery", "mogheyat", "tamasbaMa", "tamasbaSazandeh",
			"darbareMa", "savabegh", "msg", "isService"};
	static final String[] PRODUCT_FIELDS = {"id", "companyId", "cateId", "name", "description", "price",
			"priceByDiscount", "image", "picCount", "unitsInStock", "minOrder", "saleType"};

	private static HttpServer server;
	/** The records of each kind (city, maincat, company, cate, product, picture, comment). */
	private static final Map<String, List<Map<String, String>>> data = new HashMap<>();
	/** Companies whose access code was given: their records carry showPrice true from then on. */
	private static final Set<String> accessed = new HashSet<>();
	private static final Map<String, Integer> calls = new HashMap<>();
	private static byte[] png;

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18085;
		start(port);
		System.out.println("ShopServer: http://127.0.0.1:" + port + "/ShopService.asmx");
		Thread.currentThread().join();
	}

	/**
	 * Starts the server on loopback with daemon threads. Does nothing when it already runs in this
	 * JVM or another instance holds the port.
	 */
	public static synchronized void start(int port) {
		if (server != null)
			return;
		try {
			reset();
			png = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
			HttpServer s;
			try {
				s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			} catch (BindException e) {
				return;
			}
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "ShopServer");
				t.setDaemon(true);
				return t;
			}));
			s.createContext("/", ShopServer::handle);
			// The dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Reads the data file again and forgets the codes given and the calls logged, as a restart does.
	 */
	public static synchronized void reset() throws IOException {
		load(Files.readAllLines(Paths.get("stubs/server/shop-data.txt"), StandardCharsets.UTF_8));
		accessed.clear();
		calls.clear();
	}

	/** Reads the data file's lines: "columns KIND: a | b", "KIND: v | v", and "KIND {" blocks. */
	static void load(List<String> lines) {
		data.clear();
		Map<String, String[]> columns = new HashMap<>();
		Map<String, String> block = null;
		String blockKind = null;
		for (String line : lines) {
			String t = line.trim();
			if (t.isEmpty() || t.startsWith("#"))
				continue;
			if (block != null) {
				if (t.equals("}")) {
					table(blockKind).add(block);
					block = null;
				} else {
					int colon = t.indexOf(':');
					block.put(t.substring(0, colon).trim(), t.substring(colon + 1).trim());
				}
			} else if (t.endsWith("{")) {
				blockKind = t.substring(0, t.length() - 1).trim();
				block = new LinkedHashMap<>();
			} else {
				int colon = t.indexOf(':');
				String kind = t.substring(0, colon).trim();
				String[] values = t.substring(colon + 1).trim().split("\\s*\\|\\s*");
				if (kind.startsWith("columns ")) {
					columns.put(kind.substring(8).trim(), values);
				} else {
					String[] names = columns.get(kind);
					Map<String, String> record = new LinkedHashMap<>();
					for (int i = 0; i < names.length; i++)
						record.put(names[i], values[i]);
					table(kind).add(record);
				}
			}
		}
	}

	static List<Map<String, String>> table(String kind) {
		return data.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/img/")) {
				send(exchange, 200, "image/png", png);
				return;
			}
			if (!exchange.getRequestMethod().equals("POST")) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
			String body;
			int code = 200;
			try {
				Element request = requestElement(exchange);
				String method = request.getLocalName();
				Map<String, String> params = new HashMap<>();
				for (Element child : children(request))
					params.put(child.getLocalName(), child.getTextContent());
				body = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
						+ answer(method, params, host) + "</" + method + "Result></" + method + "Response>";
			} catch (Exception e) {
				code = 500;
				body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
						+ "</faultstring></soap:Fault>";
			}
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
					+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
			send(exchange, code, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The first element inside the SOAP Body: the method, with one child per parameter. */
	private static Element requestElement(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
		for (Element e : children(root))
			if (e.getLocalName().equals("Body") && !children(e).isEmpty())
				return children(e).get(0);
		throw new IllegalArgumentException("No SOAP Body with a request element");
	}

	/** The XxxResult content: Record elements for a list, text for a scalar. */
	static synchronized String answer(String method, Map<String, String> p, String host) {
		switch (method) {
			case "GetCities":
				return records(table("city"), r -> r);
			case "GetCompanies": {
				List<Map<String, String>> list = new ArrayList<>();
				for (Map<String, String> c : table("company"))
					if ((num(p, "cateId") == 0 || c.get("maincategoryId").equals(p.get("cateId")))
							&& Boolean.parseBoolean(c.get("isService")) == Boolean.parseBoolean(param(p, "isService")))
						list.add(c);
				return companies(list, p, host);
			}
			case "GetCompaniesIncludeDiscounted": {
				List<Map<String, String>> list = new ArrayList<>();
				for (Map<String, String> c : table("company"))
					for (Map<String, String> product : select("product", "companyId", c.get("companyId")))
						if (Long.parseLong(product.get("priceByDiscount")) < Long.parseLong(product.get("price"))) {
							list.add(c);
							break;
						}
				return companies(list, p, host);
			}
			case "GetShippingCostOfDistance": {
				Map<String, String> c = find("company", "companyId", param(p, "companyId"));
				double km = distance(c, p);
				double range = Double.parseDouble(c.get("range"));
				long cost = Long.parseLong(c.get("shippingCost"));
				if (km > range)
					return escape(String.format(Locale.US, "Out of delivery range: the place is %.1f km away and delivers up to %s km", km, c.get("range")) + "_-1");
				return (cost == 0 ? "Free delivery" : String.format(Locale.US, "Delivery cost %,d", cost)) + "_" + cost;
			}
			case "Access":
				for (Map<String, String> c : table("company"))
					if (c.get("accessCode").equals(param(p, "code").trim())) {
						accessed.add(c.get("companyId"));
						return c.get("companyId");
					}
				return "false";
			case "CalculatePrice": {
				Map<String, String> product = find("product", "id", param(p, "productId"));
				long count = Long.parseLong(param(p, "count"));
				return "{\"price\":" + Long.parseLong(product.get("price")) * count + ",\"discount_price\":"
						+ Long.parseLong(product.get("priceByDiscount")) * count + "}";
			}
			case "GetProducts": {
				List<Map<String, String>> list = new ArrayList<>();
				for (Map<String, String> product : select("product", "companyId", param(p, "companyId")))
					if (num(p, "cateId") == 0 || product.get("cateId").equals(p.get("cateId")))
						list.add(product);
				return records(list, r -> {
					Map<String, String> out = new LinkedHashMap<>();
					for (String field : PRODUCT_FIELDS)
						out.put(field, r.get(field));
					out.put("image", image(host, r.get("image")));
					out.put("picCount", String.valueOf(select("picture", "productId", r.get("id")).size()));
					return out;
				});
			}
			case "GetCategories":
				return records(num(p, "companyId") == 0 ? table("maincat") : select("cate", "companyId", p.get("companyId")), r -> {
					Map<String, String> out = new LinkedHashMap<>();
					out.put("id", r.get("id"));
					out.put("name", r.get("name"));
					out.put("description", r.get("description"));
					out.put("image", image(host, r.get("image")));
					return out;
				});
			case "GetComments":
				return records(select("comment", "companyId", param(p, "companyId")), r -> {
					Map<String, String> out = new LinkedHashMap<>(r);
					out.remove("companyId");
					return out;
				});
			case "GetPictures":
				return records(select("picture", "productId", param(p, "productId")), r -> {
					Map<String, String> out = new LinkedHashMap<>(r);
					out.put("image", image(host, r.get("image")));
					return out;
				});
			case "RemovePicture":
				return String.valueOf(table("picture").removeIf(r -> r.get("id").equals(param(p, "pictureId"))));
			case "LogCall": {
				String id = find("company", "companyId", param(p, "companyId")).get("companyId");
				calls.merge(id, 1, Integer::sum);
				return String.valueOf(calls.get(id));
			}
			default:
				throw new IllegalArgumentException("Unknown method " + method);
		}
	}

	/** Company records with their distance from the request's lat/lng, nearest first. */
	private static String companies(List<Map<String, String>> list, Map<String, String> p, String host) {
		List<Map<String, String>> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingDouble(c -> distance(c, p)));
		return records(sorted, c -> {
			Map<String, String> out = new LinkedHashMap<>();
			for (String field : COMPANY_FIELDS)
				out.put(field, c.get(field));
			out.put("distance", String.format(Locale.US, "%.1f", distance(c, p)));
			out.put("img", image(host, c.get("img")));
			out.put("imgPin", c.get("imgPin").equals(".") ? "." : image(host, c.get("imgPin")));
			out.put("showPrice", String.valueOf(Boolean.parseBoolean(c.get("showPrice")) || accessed.contains(c.get("companyId"))));
			return out;
		});
	}

	private static String records(List<Map<String, String>> list, Function<Map<String, String>, Map<String, String>> shape) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> record : list) {
			sb.append("<Record>");
			for (Map.Entry<String, String> field : shape.apply(record).entrySet()) {
				if (field.getValue() == null || field.getValue().isEmpty())
					throw new IllegalStateException("Data has no value for " + field.getKey());
				sb.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
			sb.append("</Record>");
		}
		return sb.toString();
	}

	/** Haversine distance in km between the company (Yposition, Xposition) and the request's lat/lng. */
	static double distance(Map<String, String> c, Map<String, String> p) {
		double lat1 = Math.toRadians(Double.parseDouble(c.get("Yposition")));
		double lat2 = Math.toRadians(Double.parseDouble(param(p, "lat")));
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(param(p, "lng")) - Double.parseDouble(c.get("Xposition")));
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static List<Map<String, String>> select(String kind, String field, String value) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : table(kind))
			if (r.get(field).equals(value))
				list.add(r);
		return list;
	}

	private static Map<String, String> find(String kind, String field, String value) {
		List<Map<String, String>> list = select(kind, field, value);
		if (list.isEmpty())
			throw new IllegalArgumentException("No " + kind + " with " + field + " " + value);
		return list.get(0);
	}

	private static String param(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null)
			throw new IllegalArgumentException("Missing parameter " + name);
		return value;
	}

	private static int num(Map<String, String> p, String name) {
		return Integer.parseInt(param(p, name).trim());
	}

	private static String image(String host, String name) {
		return "http://" + host + "/img/" + name + ".png";
	}

	private static List<Element> children(Element element) {
		List<Element> list = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
	}
}
