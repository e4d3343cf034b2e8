package com.cyvelix.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.UserInfo;
import com.cyvelix.model.IMUser;
import com.cyvelix.model.TicketField;
import com.cyvelix.utils.SDKPreference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubs.HelpDeskStub;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's JDK TLS server can't run with Conscrypt installed first
public class NetCloudTest {

	private static String help;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startStandIn() throws Exception {
		help = "localhost:" + HelpDeskStub.start(0, "app1").getAddress().getPort();
	}

	/** Collects what one call hands back. */
	static class Result implements CallBack, FieldCallBack, DataLoadListener {
		Boolean ok;
		Object value;

		public void onSuccess(String result) { ok = true; value = result; }
		public void onFailure(String result) { ok = false; value = result; }
		public void success(List<TicketField> list) { ok = true; value = list; }
		public void failure(String result) { ok = false; value = result; }
		public void loadSuccess(File file) { ok = true; value = file; }
		public void loadFailure(String message) { ok = false; value = message; }

		JSONObject json() throws Exception {
			return new JSONObject((String) value);
		}
	}

	/** Makes the call and waits on the main looper for its answer. */
	private static Result call(Consumer<Result> call) throws InterruptedException {
		Result result = new Result();
		call.accept(result);
		for (int i = 0; i < 500 && result.ok == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no answer", result.ok);
		return result;
	}

	private Result signIn(String email, String phone, String appid) throws Exception {
		return call(r -> NetCloud.initUserInfo(context, r, email, phone, appid, help));
	}

	@Test
	public void initUserInfoVerifiesUserAndStoresPhoneFromService() throws Exception {
		Result first = signIn("cy@example.com", "13800138000", "app1");
		assertTrue(first.ok);
		assertEquals("cy@example.com", first.json().getJSONObject("user").getString("email"));
		assertTrue(signIn("cy@example.com", "", "app1").ok);
		assertEquals("13800138000", SDKPreference.getUserInfo(context).getPhone());
	}

	@Test
	public void initUserInfoWithUnknownAppidFailsAndSavesMessage() throws Exception {
		Result result = signIn("bob@example.com", "", "other");
		assertFalse(result.ok);
		assertEquals("appid is not valid", context.getSharedPreferences("cyvelix_sdk", 0).getString("failure_info", null));
	}

	@Test
	public void initUserInfoChecksInputBeforeAnyRequest() throws Exception {
		String[][] cases = { { "not-an-email", "", "app1", help }, { "", "phone?", "app1", help },
				{ "ann@example.com", "", "", help }, { "ann@example.com", "", "app1", "" },
				{ "ann@example.com", "", "app1", "https://" + help } };
		for (String[] input : cases) {
			Result result = new Result();
			NetCloud.initUserInfo(context, result, input[0], input[1], input[2], input[3]);
			assertEquals(false, result.ok);
		}
	}

	@Test
	public void addressesAreBuiltFromSavedHelpAddress() {
		SDKPreference.saveUserInfo(new UserInfo("a b@example.com", "", "app1", "help.example.com"), context);
		SDKPreference.savePushToken("t1", context);
		String params = "appid=app1&email=a+b%40example.com&phone=&token=t1";
		assertEquals("https://help.example.com/sdkmobile/init/verify", NewSDKInterface.getInitTicketUserApi(context));
		assertEquals("https://help.example.com/sdkmobile/ticketFields/active?" + params,
				NewSDKInterface.getCustomerField(context));
		assertEquals("https://help.example.com/sdkmobile/init/EndUserDelToken?" + params,
				NewSDKInterface.deleteToken(context));
	}

	@Test
	public void unreadCountCountsOnlyMessagesAfterDevicesLast() throws Exception {
		SDKPreference.saveIMUserInfo(new IMUser(0), context);
		Result none = new Result();
		NetCloud.getIMUnReadMessageCount(context, none);
		assertEquals("answered without a request", 0, none.json().getInt("count"));
		signIn("ann@example.com", "", "app1");
		SDKPreference.saveIMUserInfo(new IMUser(7), context);
		assertEquals(5, call(r -> NetCloud.getIMUnReadMessageCount(context, r)).json().getInt("count"));
		context.openOrCreateDatabase("cyvelix_im.db", 0, null)
				.execSQL("INSERT INTO im_message (message_id) VALUES (?)", new Object[] { 3 });
		assertEquals(3, IMSQLManager.getLastMessageId(context));
		assertEquals(2, call(r -> NetCloud.getIMUnReadMessageCount(context, r)).json().getInt("count"));
		SDKPreference.saveUserInfo(new UserInfo("", "", "app1", "localhost:1"), context);
		assertFalse(call(r -> NetCloud.getIMUnReadMessageCount(context, r)).ok);
	}

	@Test
	public void pushTokenIsSavedThenDeletedOnce() throws Exception {
		signIn("", "13900139000", "app1");
		SDKPreference.savePushToken("device-token", context);
		assertEquals(0, call(r -> NetCloud.savePushToken(context, r)).json().getInt("error"));
		assertEquals(0, call(r -> NetCloud.deletePushToken(context, r)).json().getInt("error"));
		assertEquals(1, call(r -> NetCloud.deletePushToken(context, r)).json().getInt("error"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void customFieldsAreBuiltFromService() throws Exception {
		signIn("ann@example.com", "", "app1");
		List<TicketField> fields = (List<TicketField>) call(r -> NetCloud.getCustomField(context, r)).value;
		assertEquals(3, fields.size());
		assertEquals("Device", fields.get(1).getTitle());
		assertEquals("select", fields.get(1).getType());
	}

	@Test
	public void fileIsDownloadedIntoFilesFolderOrFails() throws Exception {
		Result saved = call(r -> NetCloud.sendGetFileRequest(context, "https://" + help + "/messages.txt", "copy.txt", r));
		assertEquals(new File(context.getFilesDir(), "copy.txt"), saved.value);
		assertEquals(Files.readString(Path.of("stubs/messages.txt")), Files.readString(((File) saved.value).toPath()));
		assertFalse(call(r -> NetCloud.sendGetFileRequest(context, "https://" + help + "/absent.txt", "absent.txt", r)).ok);
	}
}
