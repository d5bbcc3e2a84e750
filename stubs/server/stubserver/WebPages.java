// Part of the stand-in for the app's server (see StubServer): the small web pages that
// WebBrowserActivity shows (help, about, service agreement, price notes). Not the real service.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class WebPages {

	/** The pages are served under this path. */
	public static final String DIR = "web/";

	private static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

	static {
		PAGES.put("help.html", new String[] { "使用帮助",
				"<p>乘客：在首页选择出发地和目的地，发布行程后等待车主接单。</p>"
						+ "<p>车主：完善车主资料并通过审核后，可发布路线、抢单。</p>"
						+ "<p>接单后可在订单详情中与对方聊天或通话。</p>" });
		PAGES.put("about.html", new String[] { "关于我们",
				"<p>示例出行是一个拼车应用：乘客发布行程，车主发布路线并接单。</p>" });
		PAGES.put("agreement.html", new String[] { "服务协议",
				"<p>1. 用户须使用本人手机号注册，并妥善保管密码。</p>"
						+ "<p>2. 用户发布的行程信息须真实有效。</p>"
						+ "<p>3. 车主须持有有效驾驶证，车辆信息须与实际一致。</p>"
						+ "<p>4. 费用由乘客与车主按订单约定结算。</p>" });
		PAGES.put("price.html", new String[] { "价格说明",
				"<p>车费按行程距离计算，订单中显示的金额为乘客应付金额。</p>"
						+ "<p>附加费用（如高速费、停车费）由双方在订单中确认。</p>" });
		PAGES.put("friends.html", new String[] { "推荐好友",
				"<p>把示例出行分享给好友，一起拼车出行。</p>" });
		PAGES.put("index.html", new String[] { "示例出行",
				"<p>拼车出行，乘客与车主在这里相遇。</p>" });
	}

	/** The HTML of a page, or null when there is none. */
	public static String page(String name) {
		String[] p = PAGES.get(name);
		return p == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0]
				+ "</title></head><body><h3>" + p[0] + "</h3>" + p[1] + "</body></html>";
	}
}
