package zzcarownerscratch;
import static org.junit.Assert.*;
import android.content.Intent;
import com.cp.app.AppTestBase;
import com.cp.app.carpool.carowner.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.TestSession;
public class DupTest extends AppTestBase {
	@Test
	public void dup() throws Exception {
		String p = TestSession.signIn(server.getStore(), "13900000091")[1];
		java.lang.reflect.Method m = Class.forName("com.cp.app.carpool.carowner.SeizeOrderTest").getDeclaredMethod("carOwner", String.class);
		m.setAccessible(true); m.invoke(null, "13900000092");
		TestSession.addOrder(server.getStore(), p, "A", "B");
		ActivityController<MoreBizTypeOrderActivity> c = Robolectric.buildActivity(MoreBizTypeOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreBizTypeOrderActivity.class).putExtra("carpool_type", 2)).setup();
		MoreBizTypeOrderActivity a = c.get();
		assertTrue(waitFor(() -> a.orderList.size() == 1));
		c.pause().resume();
		waitFor(() -> a.orderList.size() == 2);
		System.out.println("SIZE AFTER RESUME " + a.orderList.size());
	}
}
