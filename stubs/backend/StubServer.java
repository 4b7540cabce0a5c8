/*
 * A small working stand-in of the app's HTTP back end, written for this project from the app's
 * callers (net/VolleyRequest, net/VolleyFactory, network/BaseReq, net/DesUtil, the activities and
 * adapters that post, and the beans they parse). It is not the real service's code.
 *
 * Protocol: a form POST (application/x-www-form-urlencoded, UTF-8) to /api/<path> whose field
 * "Data" holds the request JSON, DES encrypted as DesUtil does it (DES/ECB/PKCS5Padding, key
 * "jaldarex", standard Base64); AppIdent and Sign come along empty. The reply is
 * {"ResultCode":"0000","Success":true,"Message":"...","ReturnData":DES(json of the result)}, or a
 * refusal {"ResultCode":"0000","Success":false,"Message":"<reason>"}. The result's keys are the
 * field names of the bean the caller parses. The avatar upload is a multipart POST answered with
 * the plain path of the stored picture. GET serves the seed's images (drawn at start), uploaded
 * avatars and the update APK (a small zip made in memory).
 *
 * The data comes from a seed file read with Gson and lives in memory; nothing is written except
 * uploaded avatars, into a temp folder that stop() removes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public class StubServer {

	/* ---------------------------------------------------------------- rules */

	/**
	 * The list groups that Order/SearchOrderList takes as its Status, with the order statuses each
	 * holds and whose orders it shows: 101 = new orders no master has taken, 105 = untaken orders
	 * of this master's merchants, 108 = this master's orders in progress, 106 = this master's
	 * finished orders.
	 */
	enum Scope { UNTAKEN, UNTAKEN_OF_MY_MERCHANTS, MINE }

	static final class Group {
		final int[] statuses;
		final Scope scope;

		Group(Scope scope, int... statuses) {
			this.scope = scope;
			this.statuses = statuses;
		}
	}

	static final Map<String, Group> GROUPS = new HashMap<>();
	static {
		GROUPS.put("101", new Group(Scope.UNTAKEN, 1, 5));
		GROUPS.put("105", new Group(Scope.UNTAKEN_OF_MY_MERCHANTS, 1, 5));
		GROUPS.put("108", new Group(Scope.MINE, 15, 20, 25, 30));
		GROUPS.put("106", new Group(Scope.MINE, 35, 40, 50, 55, 60, 65));
	}

	/**
	 * The changes Order/ChangeOrderStatus accepts: the Status sent, the order statuses it may start
	 * from, the status it leaves, and whether it takes an untaken order (else the order must be the
	 * sender's own).
	 */
	static final class Change {
		final int[] from;
		final int to;
		final boolean take;

		Change(boolean take, int to, int... from) {
			this.take = take;
			this.to = to;
			this.from = from;
		}
	}

	static final Map<String, Change> CHANGES = new HashMap<>();
	static {
		CHANGES.put("4", new Change(true, 20, 1, 5));		// 接单
		CHANGES.put("3", new Change(true, 15, 5));		// 接单 (状态 5 的订单)
		CHANGES.put("10", new Change(false, 50, 25, 30));	// 确认送达
		CHANGES.put("280", new Change(false, 65, 15));		// 取消 / 退单 of an order in status 15
		CHANGES.put("281", new Change(false, 65, 20));		// 取消 / 退单 of an order in status 20
	}

	/** Pay types whose amount is paid online (1, 2, 5, 6) or on delivery (3, 7). */
	static final int[] ONLINE_PAY = { 1, 2, 5, 6 };
	static final int[] OFFLINE_PAY = { 3, 7 };

	/** An order should be delivered within this many minutes of its creation (OverTime counts down to it). */
	static final int DELIVER_MINUTES = 60;
	/** An SMS code stays valid this long, and is not sent again within RESEND_SECONDS. */
	static final int CODE_VALID_MINUTES = 10;
	static final int RESEND_SECONDS = 60;
	/** PhoneReturnValue of MerchantConfig/SendUserPhoneCheckCode. */
	static final int SMS_SENT = 1;
	static final int SMS_UNKNOWN_PHONE = 2;
	static final int SMS_ALREADY_SENT = 4;
	static final int FEEDBACK_MAX = 500;

	static final String KEY = "jaldarex";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String AVATAR_PREFIX = "/Upload/Avatar/";
	static final String IMAGE_PREFIX = "/images/";
	static final String APK_PREFIX = "/download/";

	/* ---------------------------------------------------------------- seed */

	static class Seed {
		List<Master> masters = new ArrayList<>();
		List<Merchant> merchants = new ArrayList<>();
		List<Product> products = new ArrayList<>();
		List<Order> orders = new ArrayList<>();
		List<Message> messages = new ArrayList<>();
		List<AboutInfo> about = new ArrayList<>();
		List<Version> versions = new ArrayList<>();
		List<Image> images = new ArrayList<>();
	}

	static class Master {
		String UserCode, LoginName, Password, LoginPwd, UserName, Mobile, Sex, Email, DeptCode, DeptName;
		String CityCode, CityName, AreaCode, AreaName, Path, CreatedOnUTC;
		int OpenWork, IsFree, Status, Type, Id;
		transient String pwdMd5;
	}

	static class Merchant {
		String MerchantCode, MerchantName, Address, Phone, Phone2, Pics;
		List<String> Masters = new ArrayList<>();
	}

	static class Product {
		String ProductCode, ProductName, ProductDetail, ProductAttrParameter, DefaultPic, MerchantCode;
		double MarketPrice, SalePrice, BasePrice;
	}

	static class Line {
		String ProductCode;
		int Num;
	}

	static class Pay {
		int PayType;
		String SerialNum, PayDateTime;
		Double PayAmount;
		transient LocalDateTime paid;
	}

	static class Order {
		String OrderCode, UserCode, LoginName, MerchantCode, ConsignorUserCode, CreateOrderTime;
		String ContactName, ContactMobile, ContactAddress, Remarks;
		int Status, PayType, CouponsMoney;
		double CarriageMoney;
		List<Line> Products = new ArrayList<>();
		List<Pay> Pays = new ArrayList<>();
		transient LocalDateTime created;
	}

	static class Message {
		String MessageInfoCode, UserCode, Title, ShortContent, Content, SendUserCode, SendUserName, SendTime;
		int MessageType, Type;
		transient LocalDateTime sent;
	}

	static class AboutInfo {
		String PublishCode, PublishContent, CreatedOnUTC, Creator;
		int Type, Status, Id;
	}

	static class Version {
		String VersionCode, VersionNum, Detail, PlatForm, FileName;
		transient byte[] apk;
	}

	static class Image {
		String Name, Color;
	}

	static class SmsCode {
		String code;
		LocalDateTime sent;
	}

	static class Feedback {
		String UserCode, UserName, Detail, Type, Time;
	}

	/** A refusal: answered with Success false and this message. */
	static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	/** The fields of one request (all read as text) and the Host it came to. */
	static class Req {
		final Map<String, String> fields;
		final String host;

		Req(Map<String, String> fields, String host) {
			this.fields = fields;
			this.host = host;
		}

		String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v.trim();
		}

		int getInt(String name, int def) {
			try {
				return Integer.parseInt(get(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	interface Endpoint {
		Object call(Req req) throws Refusal;
	}

	/* ---------------------------------------------------------------- state */

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Seed seed;
	private final Map<String, Endpoint> endpoints = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, SmsCode> smsCodes = new HashMap<>();
	private final List<Feedback> feedbacks = new ArrayList<>();
	private final Random random = new SecureRandom();
	private final Path avatarDir;
	private HttpServer server;
	private ExecutorService executor;

	private StubServer(String seedPath) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			seed = gson.fromJson(reader, Seed.class);
		}
		LocalDateTime now = LocalDateTime.now();
		for (Master m : seed.masters) {
			m.pwdMd5 = m.LoginPwd != null && !m.LoginPwd.isEmpty() ? m.LoginPwd.toLowerCase() : md5(m.Password);
		}
		for (Order o : seed.orders) {
			o.created = when(o.CreateOrderTime, now, now);
			for (Pay p : o.Pays) {
				p.paid = when(p.PayDateTime, o.created, now);
			}
		}
		for (Message msg : seed.messages) {
			msg.sent = when(msg.SendTime, now, now);
		}
		for (Image image : seed.images) {
			images.put(image.Name, drawImage(image.Color));
		}
		for (Version v : seed.versions) {
			v.apk = makeApk(v);
		}
		avatarDir = Files.createTempDirectory("stub-backend-avatars");

		endpoints.put("MerchantConfig/LoginApp", this::login);
		endpoints.put("MerchantConfig/UpdateMasterWorkUserOpenWork", this::updateOpenWork);
		endpoints.put("MerchantConfig/SendUserPhoneCheckCode", this::sendSmsCode);
		endpoints.put("MerchantConfig/CheckPhoneVaildCodeIsExist", this::checkSmsCode);
		endpoints.put("MerchantConfig/ChangeUserPwd", this::changePassword);
		endpoints.put("Order/SearchOrderList", this::searchOrderList);
		endpoints.put("Order/ChangeOrderStatus", this::changeOrderStatus);
		endpoints.put("Order/SearchOrderDetails", this::searchOrderDetails);
		endpoints.put("Order/SearchWorkOrderStatistics", this::statistics);
		endpoints.put("Merchants/MasterForMerchantList", this::merchantList);
		endpoints.put("Merchants/VersionInfoByCode", this::versionInfo);
		endpoints.put("Product/AddFeedback", this::addFeedback);
		endpoints.put("Product/SearchMessageInfoList", this::messageList);
		endpoints.put("Product/DeleteMessageInfo", this::deleteMessage);
		endpoints.put("Product/GetAboutUsInfo", this::aboutUs);
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh state from the seed file. */
	public static StubServer start(int port, String seedPath) throws IOException {
		StubServer s = new StubServer(seedPath);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		try {
			if (Files.isDirectory(avatarDir)) {
				try (java.util.stream.Stream<Path> files = Files.list(avatarDir)) {
					for (Path p : (Iterable<Path>) files::iterator) {
						Files.deleteIfExists(p);
					}
				}
				Files.deleteIfExists(avatarDir);
			}
		} catch (IOException e) {
			log("could not remove " + avatarDir + ": " + e);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8065;
		String seedPath = args.length > 1 ? args[1] : "stubs/backend/seed.json";
		StubServer s = start(port, seedPath);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port() + "/ (seed " + seedPath + ")");
	}

	/* ---------------------------------------------------------------- HTTP */

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (path.startsWith("/api/")) {
				if (!"POST".equalsIgnoreCase(method)) {
					send(ex, 405, "text/plain; charset=UTF-8", "只接受 POST".getBytes(StandardCharsets.UTF_8));
				} else if (path.substring(5).equalsIgnoreCase("MerchantConfig/UploadPic")) {
					upload(ex);
				} else {
					api(ex, path.substring(5));
				}
			} else if ("GET".equalsIgnoreCase(method)) {
				serveFile(ex, path);
			} else {
				send(ex, 405, "text/plain; charset=UTF-8", new byte[0]);
			}
		} catch (Exception e) {
			log("error: " + e);
			e.printStackTrace(System.out);
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String name) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("ResultCode", "0000");
		Endpoint endpoint = endpoints.get(name);
		if (endpoint == null) {
			log("POST /api/" + name + " -> no such endpoint");
			reply.put("Success", false);
			reply.put("Message", "接口不存在");
			send(ex, 404, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> fields = new LinkedHashMap<>();
		String json = null;
		if (form.containsKey("Data")) {
			json = decrypt(form.get("Data"));
			try {
				JsonElement parsed = json == null ? null : JsonParser.parseString(json);
				if (parsed != null && parsed.isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
						JsonElement v = e.getValue();
						fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
					}
				}
			} catch (RuntimeException e) {
				json = null;
			}
		} else {
			// a plain form post (no Data field): its fields are the request
			fields.putAll(form);
			fields.remove("AppIdent");
			fields.remove("Sign");
			json = gson.toJson(fields);
		}
		log("POST /api/" + name + " " + json);
		Req req = new Req(fields, host(ex));
		try {
			if (json == null) {
				throw new Refusal("请求数据无法解密");
			}
			Object result;
			synchronized (this) {
				result = endpoint.call(req);
			}
			String resultJson = gson.toJson(result);
			reply.put("Success", true);
			reply.put("Message", "成功");
			reply.put("ReturnData", encrypt(resultJson));
			log("  -> " + (resultJson.length() > 300 ? resultJson.substring(0, 300) + "..." : resultJson));
		} catch (Refusal r) {
			reply.put("Success", false);
			reply.put("Message", r.getMessage());
			log("  -> refused: " + r.getMessage());
		}
		send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] bytes = null;
		String type = "application/octet-stream";
		if (path.startsWith(IMAGE_PREFIX)) {
			bytes = images.get(path.substring(IMAGE_PREFIX.length()));
			type = "image/png";
		} else if (path.startsWith(AVATAR_PREFIX)) {
			String name = path.substring(AVATAR_PREFIX.length());
			Path file = avatarDir.resolve(name);
			if (!name.isEmpty() && !name.contains("/") && !name.contains("..") && Files.isRegularFile(file)) {
				bytes = Files.readAllBytes(file);
				type = imageType(name);
			}
		} else if (path.startsWith(APK_PREFIX)) {
			String name = path.substring(APK_PREFIX.length());
			for (Version v : seed.versions) {
				if (name.equals(v.FileName)) {
					bytes = v.apk;
					type = "application/vnd.android.package-archive";
				}
			}
		}
		log("GET " + path + (bytes == null ? " -> 404" : " -> " + bytes.length + " bytes"));
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, bytes);
		}
	}

	/**
	 * MerchantConfig/UploadPic: multipart/form-data with the picture as the file part "picture"
	 * and the text part UserCode. The file is kept and becomes the master's avatar; the reply body
	 * is the plain path under which GET serves it (MainActivity takes the body as that path).
	 */
	private void upload(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		Map<String, String> texts = new HashMap<>();
		byte[] picture = null;
		String fileName = null;
		if (bm.find()) {
			for (Part part : parseMultipart(body, bm.group(1))) {
				if (part.fileName != null) {
					if ("picture".equals(part.name)) {
						picture = part.data;
						fileName = part.fileName;
					}
				} else if (part.name != null) {
					texts.put(part.name, new String(part.data, StandardCharsets.UTF_8).trim());
				}
			}
		}
		String userCode = texts.get("UserCode");
		log("POST /api/MerchantConfig/UploadPic UserCode=" + userCode + " picture=" + fileName
				+ (picture == null ? "" : " (" + picture.length + " bytes)"));
		String refusal = null;
		String stored = null;
		synchronized (this) {
			Master m = userCode == null ? null : masterByCode(userCode);
			if (m == null) {
				refusal = "用户不存在";
			} else if (picture == null || picture.length == 0) {
				refusal = "没有收到图片";
			} else {
				String ext = ".jpg";
				int dot = fileName.lastIndexOf('.');
				if (dot >= 0 && fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
					ext = fileName.substring(dot).toLowerCase();
				}
				String name = m.UserCode + "_" + Instant.now().toEpochMilli() + ext;
				Files.write(avatarDir.resolve(name), picture);
				stored = AVATAR_PREFIX + name;
				m.Path = stored;
			}
		}
		if (refusal != null) {
			log("  -> refused: " + refusal);
			send(ex, 400, "text/plain; charset=UTF-8", refusal.getBytes(StandardCharsets.UTF_8));
		} else {
			log("  -> " + stored);
			send(ex, 200, "text/plain; charset=UTF-8", stored.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	private String host(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
	}

	/** A path of this server as a full URL for the client (paths already absolute stay as they are). */
	private static String url(Req req, String path) {
		if (path == null || path.isEmpty() || path.startsWith("http:") || path.startsWith("https:")) {
			return path == null ? "" : path;
		}
		return "http://" + req.host + (path.startsWith("/") ? "" : "/") + path;
	}

	/* ---------------------------------------------------------------- endpoints: account */

	/** MerchantConfig/LoginApp: LoginName, LoginPwd (MD5), VersionNum, Type -> LoginModel. */
	private Object login(Req req) throws Refusal {
		String name = req.get("LoginName");
		String pwd = req.get("LoginPwd");
		if (name.isEmpty() || pwd.isEmpty()) {
			throw new Refusal("用户名或密码不能为空");
		}
		Master m = masterByLogin(name);
		if (m == null || !m.pwdMd5.equalsIgnoreCase(pwd)) {
			throw new Refusal("用户名或密码错误");
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("Token", UUID.randomUUID().toString().replace("-", ""));
		r.put("IsFree", m.IsFree);
		r.put("OpenWork", m.OpenWork);
		r.put("UserCode", m.UserCode);
		r.put("DeptCode", str(m.DeptCode));
		r.put("DeptName", str(m.DeptName));
		r.put("UserName", str(m.UserName));
		r.put("LoginName", m.LoginName);
		r.put("Sex", str(m.Sex));
		r.put("Status", m.Status);
		r.put("Mobile", str(m.Mobile));
		r.put("Email", str(m.Email));
		r.put("Path", url(req, m.Path));
		r.put("Type", m.Type);
		r.put("CityName", str(m.CityName));
		r.put("CityCode", str(m.CityCode));
		r.put("AreaCode", str(m.AreaCode));
		r.put("AreaName", str(m.AreaName));
		List<Merchant> mine = merchantsOf(m);
		if (!mine.isEmpty()) {
			r.put("MerchantCode", mine.get(0).MerchantCode);
			r.put("MerchantName", mine.get(0).MerchantName);
		}
		r.put("Id", m.Id);
		r.put("CreatedOnUTC", str(m.CreatedOnUTC));
		r.put("DateTime", LocalDateTime.now().format(TIME));
		return r;
	}

	/** MerchantConfig/UpdateMasterWorkUserOpenWork: UserCode, OpenWork (1 = at work, 0 = off). */
	private Object updateOpenWork(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		int openWork = req.getInt("OpenWork", -1);
		if (openWork != 0 && openWork != 1) {
			throw new Refusal("开工状态无效");
		}
		m.OpenWork = openWork;
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("UserCode", m.UserCode);
		r.put("OpenWork", m.OpenWork);
		return r;
	}

	/**
	 * MerchantConfig/SendUserPhoneCheckCode: phoneNum, Type -> {PhoneReturnValue, phoneNum}.
	 * 1 = a new code was sent (written to this server's log), 2 = no master has this phone,
	 * 4 = a code sent less than a minute ago is still valid (not sent again).
	 */
	private Object sendSmsCode(Req req) throws Refusal {
		String phone = req.get("phoneNum");
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("phoneNum", phone);
		if (masterByLogin(phone) == null) {
			r.put("PhoneReturnValue", SMS_UNKNOWN_PHONE);
			return r;
		}
		LocalDateTime now = LocalDateTime.now();
		SmsCode last = smsCodes.get(phone);
		if (last != null && last.sent.plusSeconds(RESEND_SECONDS).isAfter(now)) {
			log("SMS code for " + phone + " not sent again (the last one is less than " + RESEND_SECONDS + " s old)");
			r.put("PhoneReturnValue", SMS_ALREADY_SENT);
			return r;
		}
		SmsCode code = new SmsCode();
		code.code = String.format("%06d", random.nextInt(1000000));
		code.sent = now;
		smsCodes.put(phone, code);
		log("SMS code for " + phone + ": " + code.code);
		r.put("PhoneReturnValue", SMS_SENT);
		return r;
	}

	/** MerchantConfig/CheckPhoneVaildCodeIsExist: phoneNum, checkCode -> a text. */
	private Object checkSmsCode(Req req) throws Refusal {
		checkCode(req.get("phoneNum"), req.get("checkCode"));
		return "验证码正确";
	}

	/** MerchantConfig/ChangeUserPwd: LoginName, NewLoginPwd (MD5), Type, CheckCode -> a text. */
	private Object changePassword(Req req) throws Refusal {
		String name = req.get("LoginName");
		String pwd = req.get("NewLoginPwd");
		Master m = masterByLogin(name);
		if (m == null) {
			throw new Refusal("用户不存在");
		}
		if (pwd.isEmpty()) {
			throw new Refusal("新密码不能为空");
		}
		String phone = smsCodes.containsKey(name) ? name : m.Mobile;
		checkCode(phone, req.get("CheckCode"));
		m.pwdMd5 = pwd.toLowerCase();
		smsCodes.remove(phone);
		return "密码修改成功";
	}

	private void checkCode(String phone, String code) throws Refusal {
		SmsCode sent = smsCodes.get(phone);
		if (sent == null) {
			throw new Refusal("请先获取验证码");
		}
		if (sent.sent.plusMinutes(CODE_VALID_MINUTES).isBefore(LocalDateTime.now())) {
			throw new Refusal("验证码已过期，请重新获取");
		}
		if (!sent.code.equals(code)) {
			throw new Refusal("验证码错误");
		}
	}

	/* ---------------------------------------------------------------- endpoints: orders */

	/**
	 * Order/SearchOrderList: Status (a group of GROUPS), UserCode or ConsignorCode, PageIndex
	 * (from 1), PageSize, optional BeginTime / EndTime (yyyy-MM-dd, on the creation time) and
	 * OrderCode (part of the code) -> {TotalRecordCount, OrderList}, newest first.
	 */
	private Object searchOrderList(Req req) throws Refusal {
		Group group = GROUPS.get(req.get("Status"));
		if (group == null) {
			throw new Refusal("订单状态参数错误");
		}
		Master m = null;
		if (group.scope != Scope.UNTAKEN) {
			String code = req.get("UserCode").isEmpty() ? req.get("ConsignorCode") : req.get("UserCode");
			m = needMaster(code);
		}
		LocalDateTime begin = parseBound(req.get("BeginTime"), false);
		LocalDateTime end = parseBound(req.get("EndTime"), true);
		String codePart = req.get("OrderCode").toLowerCase();
		List<Order> found = new ArrayList<>();
		for (Order o : seed.orders) {
			if (!in(o.Status, group.statuses)) {
				continue;
			}
			boolean untaken = o.ConsignorUserCode == null || o.ConsignorUserCode.isEmpty();
			if (group.scope == Scope.UNTAKEN && !untaken) {
				continue;
			}
			if (group.scope == Scope.UNTAKEN_OF_MY_MERCHANTS && (!untaken || !merchantServedBy(o.MerchantCode, m))) {
				continue;
			}
			if (group.scope == Scope.MINE && !m.UserCode.equals(o.ConsignorUserCode)) {
				continue;
			}
			if (begin != null && o.created.isBefore(begin) || end != null && o.created.isAfter(end)) {
				continue;
			}
			if (!codePart.isEmpty() && !o.OrderCode.toLowerCase().contains(codePart)) {
				continue;
			}
			found.add(o);
		}
		found.sort(NEWEST_FIRST);
		return page(req, found, o -> listItem(req, o), "OrderList");
	}

	/** The page of PageIndex (from 1) and PageSize that the lists ask for: {TotalRecordCount, <key>: rows}. */
	private static <T> Map<String, Object> page(Req req, List<T> found, Function<T, Object> item, String key) {
		int pageSize = Math.max(1, req.getInt("PageSize", 10));
		int pageIndex = Math.max(1, req.getInt("PageIndex", 1));
		List<Object> page = new ArrayList<>();
		for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
			page.add(item.apply(found.get(i)));
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("TotalRecordCount", found.size());
		r.put(key, page);
		return r;
	}

	/** Order/ChangeOrderStatus: UserCode, UserName, OrderCode, Status (a key of CHANGES) -> {OrderCode, Status}. */
	private Object changeOrderStatus(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		Order o = needOrder(req.get("OrderCode"));
		Change change = CHANGES.get(req.get("Status"));
		if (change == null) {
			throw new Refusal("不支持的订单操作");
		}
		boolean untaken = o.ConsignorUserCode == null || o.ConsignorUserCode.isEmpty();
		if (change.take && !untaken) {
			throw new Refusal("该订单已被接单");
		}
		if (!change.take && !m.UserCode.equals(o.ConsignorUserCode)) {
			throw new Refusal("不是您的订单，不能操作");
		}
		if (!in(o.Status, change.from)) {
			throw new Refusal("订单当前状态（" + o.Status + "）不允许此操作");
		}
		if (change.take) {
			o.ConsignorUserCode = m.UserCode;
		}
		log("order " + o.OrderCode + ": " + o.Status + " -> " + change.to + " by " + m.UserCode);
		o.Status = change.to;
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("OrderCode", o.OrderCode);
		r.put("Status", o.Status);
		return r;
	}

	/** Order/SearchOrderDetails: OrderCode -> OrderDetailBean. */
	private Object searchOrderDetails(Req req) throws Refusal {
		Order o = needOrder(req.get("OrderCode"));
		Merchant mc = merchant(o.MerchantCode);
		Master consignor = o.ConsignorUserCode == null ? null : masterByCode(o.ConsignorUserCode);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("OrderCode", o.OrderCode);
		r.put("CreateOrderTime", o.created.format(TIME));
		r.put("Status", o.Status);
		r.put("UserCode", str(o.UserCode));
		r.put("LoginName", str(o.LoginName));
		r.put("ConsignorUserCode", consignor == null ? "" : consignor.UserCode);
		r.put("ConsignorPhone", consignor == null ? "" : str(consignor.Mobile));
		r.put("ContactName", str(o.ContactName));
		r.put("ContactMobile", str(o.ContactMobile));
		r.put("ContactAddress", str(o.ContactAddress));
		r.put("Remarks", str(o.Remarks));
		r.put("CarriageMoney", money(BigDecimal.valueOf(o.CarriageMoney)));
		r.put("Coupons", o.CouponsMoney);
		r.put("TotalPrice", money(total(o)));
		r.put("MerchantPhone1", mc == null ? "" : str(mc.Phone));
		r.put("MerchantPhone2", mc == null ? "" : str(mc.Phone2));
		r.put("OrderCommoditys", commodities(req, o, true));
		List<Object> pays = new ArrayList<>();
		for (Pay p : o.Pays) {
			Map<String, Object> pm = new LinkedHashMap<>();
			pm.put("PayType", p.PayType);
			pm.put("SerialNum", str(p.SerialNum));
			pm.put("PayAmount", money(payAmount(o, p)));
			pm.put("CouponsMoney", in(p.PayType, 4, 5, 6, 7) ? o.CouponsMoney : 0);
			pm.put("PayDateTime", p.paid.format(TIME));
			pays.add(pm);
		}
		r.put("OrderPays", pays);
		return r;
	}

	/**
	 * Order/SearchWorkOrderStatistics: UserCode, optional BeginTime, EndTime (yyyy-MM-dd) ->
	 * StatisticsBean: the count and the sum of TotalPrice of this master's orders created in the
	 * range (History), of those created today (Today) and this month (Month).
	 */
	private Object statistics(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		LocalDateTime begin = parseBound(req.get("BeginTime"), false);
		LocalDateTime end = parseBound(req.get("EndTime"), true);
		LocalDate today = LocalDate.now();
		YearMonth month = YearMonth.from(today);
		int todayCount = 0, monthCount = 0, historyCount = 0;
		BigDecimal todaySum = BigDecimal.ZERO, monthSum = BigDecimal.ZERO, historySum = BigDecimal.ZERO;
		for (Order o : seed.orders) {
			if (!m.UserCode.equals(o.ConsignorUserCode)) {
				continue;
			}
			if (begin != null && o.created.isBefore(begin) || end != null && o.created.isAfter(end)) {
				continue;
			}
			BigDecimal t = total(o);
			historyCount++;
			historySum = historySum.add(t);
			if (YearMonth.from(o.created).equals(month)) {
				monthCount++;
				monthSum = monthSum.add(t);
			}
			if (o.created.toLocalDate().equals(today)) {
				todayCount++;
				todaySum = todaySum.add(t);
			}
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("UserCode", m.UserCode);
		r.put("TodayOrder", todayCount);
		r.put("TodayOrderMoney", money(todaySum));
		r.put("MonthOrder", monthCount);
		r.put("MonthOrderMoney", money(monthSum));
		r.put("HistoryOrder", historyCount);
		r.put("HistoryOrderMoney", money(historySum));
		return r;
	}

	/* ---------------------------------------------------------------- endpoints: others */

	/** Merchants/MasterForMerchantList: UserCode -> {masterFormerchantList: [MerchantName, IsDefaultPic, Address, Phone]}. */
	private Object merchantList(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		List<Object> list = new ArrayList<>();
		for (Merchant mc : merchantsOf(m)) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("MerchantName", str(mc.MerchantName));
			List<String> pics = new ArrayList<>();
			for (String pic : str(mc.Pics).split(",")) {
				if (!pic.trim().isEmpty()) {
					pics.add(url(req, pic.trim()));
				}
			}
			item.put("IsDefaultPic", String.join(",", pics));
			item.put("Address", str(mc.Address));
			item.put("Phone", str(mc.Phone));
			list.add(item);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("masterFormerchantList", list);
		return r;
	}

	/** Merchants/VersionInfoByCode: VersionNum, PlatForm -> VersionBean of the newest version of that platform. */
	private Object versionInfo(Req req) throws Refusal {
		String platform = req.get("PlatForm");
		Version newest = null;
		for (Version v : seed.versions) {
			if (platform.equals(v.PlatForm) && (newest == null || compareVersions(v.VersionNum, newest.VersionNum) > 0)) {
				newest = v;
			}
		}
		if (newest == null) {
			throw new Refusal("暂无版本信息");
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("VersionCode", str(newest.VersionCode));
		r.put("VersionNum", newest.VersionNum);
		r.put("Detail", str(newest.Detail));
		r.put("PlatForm", newest.PlatForm);
		r.put("Path", url(req, APK_PREFIX + newest.FileName));
		return r;
	}

	/** Product/AddFeedback: UserCode, UserName, Detail, Type -> {UserCode}. The feedback is kept. */
	private Object addFeedback(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		String detail = req.get("Detail");
		if (detail.isEmpty()) {
			throw new Refusal("反馈内容不能为空");
		}
		if (detail.codePointCount(0, detail.length()) > FEEDBACK_MAX) {
			throw new Refusal("反馈内容不能超过" + FEEDBACK_MAX + "字");
		}
		Feedback f = new Feedback();
		f.UserCode = m.UserCode;
		f.UserName = req.get("UserName");
		f.Detail = detail;
		f.Type = req.get("Type");
		f.Time = LocalDateTime.now().format(TIME);
		feedbacks.add(f);
		log("feedback #" + feedbacks.size() + " from " + m.UserCode + ": " + detail);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("UserCode", m.UserCode);
		return r;
	}

	/** Product/SearchMessageInfoList: UserCode, PageIndex (from 1), PageSize, Type -> Msg, newest first. */
	private Object messageList(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		List<Message> found = messagesOf(m, req.getInt("Type", -1));
		return page(req, found, this::messageItem, "MessageInfoList");
	}

	/** Product/DeleteMessageInfo: UserCode, MessageInfoCode -> Msg with all of the user's remaining messages. */
	private Object deleteMessage(Req req) throws Refusal {
		Master m = needMaster(req.get("UserCode"));
		String code = req.get("MessageInfoCode");
		Message target = null;
		for (Message msg : seed.messages) {
			if (msg.MessageInfoCode.equals(code) && m.UserCode.equals(msg.UserCode)) {
				target = msg;
			}
		}
		if (target == null) {
			throw new Refusal("消息不存在");
		}
		seed.messages.remove(target);
		List<Object> rest = new ArrayList<>();
		List<Message> remaining = messagesOf(m, target.Type);
		for (Message msg : remaining) {
			rest.add(messageItem(msg));
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("TotalRecordCount", remaining.size());
		r.put("MessageInfoList", rest);
		return r;
	}

	/** Product/GetAboutUsInfo: Type -> About. */
	private Object aboutUs(Req req) throws Refusal {
		int type = req.getInt("Type", 1);
		for (AboutInfo a : seed.about) {
			if (a.Type == type) {
				return a;
			}
		}
		throw new Refusal("暂无相关信息");
	}

	/* ---------------------------------------------------------------- reply parts */

	private Map<String, Object> listItem(Req req, Order o) {
		Merchant mc = merchant(o.MerchantCode);
		Master consignor = o.ConsignorUserCode == null ? null : masterByCode(o.ConsignorUserCode);
		Pay pay = o.Pays.isEmpty() ? null : o.Pays.get(0);
		BigDecimal paid = pay == null ? BigDecimal.ZERO : payAmount(o, pay);
		int quantity = 0;
		for (Line l : o.Products) {
			quantity += l.Num;
		}
		long left = Duration.between(LocalDateTime.now(), o.created.plusMinutes(DELIVER_MINUTES)).toMinutes();
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("OrderCode", o.OrderCode);
		r.put("UserCode", str(o.UserCode));
		r.put("Status", o.Status);
		// a seed order without a creation time is listed without one
		r.put("CreateOrderTime", o.CreateOrderTime == null ? null : o.created.format(TIME));
		r.put("OverTime", String.valueOf(Math.max(0, left)));
		r.put("ConsignorPhone", consignor == null ? "" : str(consignor.Mobile));
		r.put("MerchantCode", str(o.MerchantCode));
		r.put("MerchantName", mc == null ? "" : str(mc.MerchantName));
		r.put("MerchantPhone", mc == null ? "" : str(mc.Phone));
		r.put("ContactName", str(o.ContactName));
		r.put("ContactMobile", str(o.ContactMobile));
		r.put("ContactAddress", str(o.ContactAddress));
		r.put("Remarks", str(o.Remarks));
		r.put("PayType", o.PayType);
		r.put("SerialNum", pay == null ? "" : str(pay.SerialNum));
		r.put("PayAmount", paid.setScale(2, RoundingMode.HALF_UP).toPlainString());
		r.put("PayDateTiem", pay == null ? "" : pay.paid.format(TIME));
		r.put("CouponsMoney", o.CouponsMoney);
		r.put("OnLineMoney", in(o.PayType, ONLINE_PAY) ? money(paid) : 0);
		r.put("OfflineMoney", in(o.PayType, OFFLINE_PAY) ? money(paid) : 0);
		r.put("TotalPrice", money(total(o)));
		r.put("Quantity", quantity);
		r.put("OrderCommoditys", commodities(req, o, false));
		return r;
	}

	private List<Object> commodities(Req req, Order o, boolean withMerchant) {
		Merchant mc = merchant(o.MerchantCode);
		List<Object> list = new ArrayList<>();
		for (Line l : o.Products) {
			Product p = product(l.ProductCode);
			if (p == null) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("ProductCode", p.ProductCode);
			item.put("ProductName", str(p.ProductName));
			item.put("ProductDetail", str(p.ProductDetail));
			item.put("ProductAttrParameter", str(p.ProductAttrParameter));
			item.put("Num", l.Num);
			item.put("MarketPrice", money(BigDecimal.valueOf(p.MarketPrice)));
			item.put("SalePrice", money(BigDecimal.valueOf(p.SalePrice)));
			item.put("BasePrice", money(BigDecimal.valueOf(p.BasePrice)));
			item.put("DefaultPic", url(req, p.DefaultPic));
			if (withMerchant) {
				item.put("MerchantCode", str(p.MerchantCode));
				item.put("MerchantName", mc == null ? "" : str(mc.MerchantName));
			}
			list.add(item);
		}
		return list;
	}

	private Map<String, Object> messageItem(Message msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("MessageInfoCode", msg.MessageInfoCode);
		r.put("UserCode", msg.UserCode);
		r.put("Title", str(msg.Title));
		r.put("ShortContent", str(msg.ShortContent));
		r.put("Content", str(msg.Content));
		r.put("SendUserCode", str(msg.SendUserCode));
		r.put("SendUserName", str(msg.SendUserName));
		r.put("MessageType", msg.MessageType);
		r.put("SendTime", msg.sent.format(TIME));
		r.put("Type", msg.Type);
		return r;
	}

	/* ---------------------------------------------------------------- look-ups */

	static final Comparator<Order> NEWEST_FIRST = Comparator.comparing((Order o) -> o.created)
			.thenComparing(o -> o.OrderCode).reversed();

	private Master masterByCode(String userCode) {
		for (Master m : seed.masters) {
			if (m.UserCode.equals(userCode)) {
				return m;
			}
		}
		return null;
	}

	private Master masterByLogin(String name) {
		for (Master m : seed.masters) {
			if (name.equals(m.LoginName) || name.equals(m.Mobile)) {
				return m;
			}
		}
		return null;
	}

	private Master needMaster(String userCode) throws Refusal {
		Master m = masterByCode(userCode);
		if (m == null) {
			throw new Refusal("用户不存在，请重新登录");
		}
		return m;
	}

	private Order needOrder(String code) throws Refusal {
		for (Order o : seed.orders) {
			if (o.OrderCode.equals(code)) {
				return o;
			}
		}
		throw new Refusal("订单不存在");
	}

	private Merchant merchant(String code) {
		for (Merchant mc : seed.merchants) {
			if (mc.MerchantCode.equals(code)) {
				return mc;
			}
		}
		return null;
	}

	private List<Merchant> merchantsOf(Master m) {
		List<Merchant> list = new ArrayList<>();
		for (Merchant mc : seed.merchants) {
			if (mc.Masters.contains(m.UserCode)) {
				list.add(mc);
			}
		}
		return list;
	}

	private boolean merchantServedBy(String merchantCode, Master m) {
		Merchant mc = merchant(merchantCode);
		return mc != null && mc.Masters.contains(m.UserCode);
	}

	private Product product(String code) {
		for (Product p : seed.products) {
			if (p.ProductCode.equals(code)) {
				return p;
			}
		}
		return null;
	}

	private List<Message> messagesOf(Master m, int type) {
		List<Message> list = new ArrayList<>();
		for (Message msg : seed.messages) {
			if (m.UserCode.equals(msg.UserCode) && (type < 0 || msg.Type == type)) {
				list.add(msg);
			}
		}
		list.sort(Comparator.comparing((Message msg) -> msg.sent).thenComparing(msg -> msg.MessageInfoCode).reversed());
		return list;
	}

	/** Goods (sale price x number) plus carriage. */
	private BigDecimal total(Order o) {
		BigDecimal sum = BigDecimal.valueOf(o.CarriageMoney);
		for (Line l : o.Products) {
			Product p = product(l.ProductCode);
			if (p != null) {
				sum = sum.add(BigDecimal.valueOf(p.SalePrice).multiply(BigDecimal.valueOf(l.Num)));
			}
		}
		return sum;
	}

	/** A pay record's amount: as the seed gives it, else the total less the coupon (never below 0). */
	private BigDecimal payAmount(Order o, Pay p) {
		if (p.PayAmount != null) {
			return BigDecimal.valueOf(p.PayAmount);
		}
		BigDecimal rest = total(o).subtract(BigDecimal.valueOf(o.CouponsMoney));
		return rest.signum() < 0 ? BigDecimal.ZERO : rest;
	}

	/* ---------------------------------------------------------------- helpers */

	private static void log(String line) {
		System.out.println("[backend] " + line);
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static double money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static boolean in(int v, int... set) {
		for (int s : set) {
			if (s == v) {
				return true;
			}
		}
		return false;
	}

	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	/**
	 * A time of the seed. Besides "yyyy-MM-dd HH:mm:ss" it takes times relative to the server's
	 * start, so that "today" and "this month" hold whenever it runs: "now-40m" (40 minutes ago, but
	 * not before today 00:00), "3d 10:20:00" (three days ago at that time), "month-3d 10:20:00"
	 * (three days ago, but not before the 1st of this month), "+5m" (5 minutes after base). None
	 * lies after now.
	 */
	static LocalDateTime when(String expr, LocalDateTime base, LocalDateTime now) {
		if (expr == null || expr.trim().isEmpty()) {
			return base;
		}
		expr = expr.trim();
		LocalDate today = now.toLocalDate();
		LocalDateTime t;
		Matcher m;
		if ((m = Pattern.compile("\\+(\\d+)m").matcher(expr)).matches()) {
			t = base.plusMinutes(Long.parseLong(m.group(1)));
		} else if ((m = Pattern.compile("now-(\\d+)m").matcher(expr)).matches()) {
			t = now.minusMinutes(Long.parseLong(m.group(1)));
			if (t.isBefore(today.atStartOfDay())) {
				t = today.atStartOfDay();
			}
		} else if ((m = Pattern.compile("(month-)?(\\d+)d (\\d{1,2}:\\d{2}:\\d{2})").matcher(expr)).matches()) {
			LocalDate day = today.minusDays(Long.parseLong(m.group(2)));
			if (m.group(1) != null && day.isBefore(today.withDayOfMonth(1))) {
				day = today.withDayOfMonth(1);
			}
			t = day.atTime(LocalTime.parse(m.group(3).length() == 7 ? "0" + m.group(3) : m.group(3)));
		} else {
			t = LocalDateTime.parse(expr, TIME);
		}
		return t.isAfter(now) ? now : t.withNano(0);
	}

	/** A BeginTime / EndTime of a request: a date (the whole day) or a date and time; anything else means no bound. */
	static LocalDateTime parseBound(String text, boolean end) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String s = text.trim().replace('/', '-').replace('T', ' ');
		try {
			if (s.contains(" ")) {
				String[] parts = s.split(" +");
				LocalTime time = LocalTime.parse(parts[1].length() == 5 ? parts[1] + ":00" : parts[1]);
				return LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("yyyy-M-d")).atTime(time);
			}
			LocalDate day = LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyy-M-d"));
			return end ? day.atTime(LocalTime.MAX) : day.atStartOfDay();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	static class Part {
		String name, fileName;
		byte[] data;
	}

	/** The parts of a multipart/form-data body (CRLF line ends; bare LF is taken too). */
	static List<Part> parseMultipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			// the part lies between the line end after the boundary and the line end before the next one
			if (start < body.length && body[start] == '\r') {
				start++;
			}
			if (start < body.length && body[start] == '\n') {
				start++;
			}
			int stop = next;
			if (stop > start && body[stop - 1] == '\n') {
				stop--;
			}
			if (stop > start && body[stop - 1] == '\r') {
				stop--;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int dataStart = headEnd + 4;
			if (headEnd < 0 || headEnd > stop) {
				headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				dataStart = headEnd + 2;
			}
			if (headEnd >= 0 && headEnd <= stop) {
				Part part = new Part();
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				for (String line : head.split("\r?\n")) {
					if (line.toLowerCase().startsWith("content-disposition:")) {
						Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
						if (n.find()) {
							part.name = n.group(1);
						}
						Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
						if (f.find()) {
							part.fileName = f.group(1);
						}
					}
				}
				part.data = java.util.Arrays.copyOfRange(body, Math.min(dataStart, stop), stop);
				parts.add(part);
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String imageType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".webp")) {
			return "image/webp";
		}
		return "image/jpeg";
	}

	/** A small PNG of the given colour (#RRGGBB) with a lighter disc, drawn at start. */
	private static byte[] drawImage(String color) throws IOException {
		Color c = Color.decode(color);
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(c);
		g.fillRect(0, 0, 120, 120);
		g.setColor(c.brighter());
		g.fillOval(25, 25, 70, 70);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * The update package served for a version: a zip made in memory with a text manifest and a
	 * stored filler entry (so a download reports progress in steps). It carries no signature, so
	 * the app's signature check turns it down.
	 */
	private static byte[] makeApk(Version v) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<!-- update package stand-in: versionName " + v.VersionNum + ", versionCode "
					+ v.VersionCode + " -->\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			byte[] filler = new byte[64 * 1024];
			new Random(v.VersionNum.hashCode()).nextBytes(filler);
			ZipEntry entry = new ZipEntry("assets/filler.bin");
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(filler.length);
			CRC32 crc = new CRC32();
			crc.update(filler);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(filler);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* ---------------------------------------------------------------- DES (as net/DesUtil) */

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	static String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, or null when the text is no DES of this key. */
	static String decrypt(String base64) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
