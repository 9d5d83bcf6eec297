/*
 * Drives the account screens end to end against the seeded backend: logging in, registering with
 * an SMS code, recovering and changing a password, and logging out, plus the SMS code extractor.
 * Each test starts activities, types into their fields and clicks. It then waits for a toast, a
 * finishing activity or a count of server hits, and checks what the app saved through FileUtils
 * under phonenum.txt and password.txt. Several tests log in through AppTest.logIn, so they rely on
 * the seeded members and their passwords.
 */
package com.dorvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvonix.activity.ChangePwdActivity;
import com.dorvonix.activity.FindPwdActivity;
import com.dorvonix.activity.LaunchActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.activity.RegistActivity;
import com.dorvonix.activity.UserCenterActivity;
import com.dorvonix.base.MyApplication;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.ralrodex.yyg.R;
import com.receive.sms.SmsMatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Phone;

public class AccountTest extends AppTest {
	private static final String NEW_PHONE = "13900000009";

	/**
	 * Reads a value the app saved through FileUtils, or null when the key is absent; this is how
	 * the log-out test sees that the saved log-in was cleared.
	 */
	private static String stored(String key) {
		return FileUtils.getStringValue(RuntimeEnvironment.getApplication(), key, null);
	}


	/**
	 * The server refuses a wrong password with a toast and the screen stays open. The right
	 * password finishes the screen, sets the current user, and saves the phone and the MD5 of the
	 * password rather than the password itself. A second log-in screen then opens registration
	 * from its title button and password recovery from its link.
	 */
	@Test
	public void logInStoresPhoneAndPasswordAndKeepsTheUser() throws Exception {
		LogInActivity login = start(LogInActivity.class, new Intent());
		type(login, R.id.et_phonenumber, "13800000001");
		type(login, R.id.et_pwd1, "654321");
		click(login, R.id.btn_login);
		waitForToast("手机号码或密码错误");
		type(login, R.id.et_pwd1, "123456");
		click(login, R.id.btn_login);
		// Finishing shows that the server's answer arrived, so the saved values are checked only
		// after it.
		waitUntil(login::isFinishing);
		assertEquals("13800000001", MyApplication.curApp().getCurUser().phoneNumber);
		assertEquals("13800000001", stored("phonenum.txt"));
		assertEquals(T.getMD5("123456"), stored("password.txt"));
		LogInActivity again = start(LogInActivity.class, new Intent());
		clickRight(again);
		assertEquals(RegistActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		click(again, R.id.bt_find_pwd);
		assertEquals(FindPwdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Bad input must be caught on the device: neither a seven-digit phone nor an empty password
	 * may reach the server.
	 */
	@Test
	public void logInChecksPhoneAndPasswordBeforeAsking() throws Exception {
		LogInActivity login = start(LogInActivity.class, new Intent());
		type(login, R.id.et_phonenumber, "1380000");
		click(login, R.id.btn_login);
		waitForToast("请输入正确的手机号码");
		type(login, R.id.et_phonenumber, "13800000001");
		click(login, R.id.btn_login);
		waitForToast("请输入密码");
		// hits counts requests per path, so an absent key means the request was never sent.
		assertFalse(server.hits.containsKey("api/login"));
	}

	/**
	 * Walks through registration. Asking for a code locks the phone field and starts a countdown
	 * on the button, the delivered SMS is read into the code field, and a successful submit
	 * creates a member that can then log in.
	 */
	@Test
	public void registerFillsTheSmsCodeAndCreatesTheMember() throws Exception {
		RegistActivity regist = start(RegistActivity.class, new Intent());
		type(regist, R.id.et_phonenumber, NEW_PHONE);
		click(regist, R.id.btn_get_code);
		// After 100 ms of app time, the button already shows the countdown as digits followed by
		// 秒验证.
		pass(100);
		assertTrue(text(regist.findViewById(R.id.btn_get_code)).matches("\\d+秒验证"));
		assertFalse(regist.findViewById(R.id.et_phonenumber).isEnabled());
		waitUntil(() -> server.hits.containsKey("api/validateCode/phoneNumber"));
		waitForToast("请耐心等待验证码");
		// The returned SMS text must contain whatever code the app put in the field, which ties
		// the filled code to this message.
		String sms = Phone.deliverSms(regist, shop, NEW_PHONE);
		// A six-digit code in the field shows that the SMS was matched. By then the countdown has
		// been reset to 获取验证码 and the phone field is enabled again.
		waitUntil(() -> text(regist.findViewById(R.id.et_code)).length() == 6);
		assertTrue(sms.contains(text(regist.findViewById(R.id.et_code))));
		assertEquals("获取验证码", text(regist.findViewById(R.id.btn_get_code)));
		assertTrue(regist.findViewById(R.id.et_phonenumber).isEnabled());
		type(regist, R.id.et_pwd1, "abcdef");
		type(regist, R.id.et_pwd2, "abcdef");
		clickRight(regist);
		waitForToast("注册成功");
		assertTrue(regist.isFinishing());
		logIn(NEW_PHONE, "abcdef");
		// the same phone again, and a wrong code, are refused by the server
		RegistActivity twice = start(RegistActivity.class, new Intent());
		type(twice, R.id.et_phonenumber, NEW_PHONE);
		// A four-digit code passes the local length check, so the submit reaches the server, which
		// answers 验证码错误.
		type(twice, R.id.et_code, "0000");
		click(twice, R.id.bt_submit);
		waitForToast("验证码错误");
		click(twice, R.id.btn_get_code);
		waitForToast("请耐心等待验证码");
		Phone.deliverSms(twice, shop, NEW_PHONE);
		waitUntil(() -> text(twice.findViewById(R.id.et_code)).length() == 6);
		click(twice, R.id.bt_submit);
		// Even with a valid code the server refuses, because the phone already belongs to a
		// member.
		waitForToast("该手机号码已注册");
		// The tips text opens a web page, and the url extra it passes is the user agreement
		// address.
		click(twice, R.id.tv_tips);
		assertEquals("http://app.example:8080/markertCorade/api/info/userAgreement",
				shadowOf(twice).getNextStartedActivity().getStringExtra("url"));
	}

	/**
	 * Checks the local rules in order: a short phone on submit, the same phone on get-code, a
	 * two-digit code, then mismatched passwords. The two phone toasts are worded differently,
	 * without and with 码. None of these steps may send api/register.
	 */
	@Test
	public void registerChecksPhoneCodeAndPasswordsBeforeAsking() throws Exception {
		RegistActivity regist = start(RegistActivity.class, new Intent());
		type(regist, R.id.et_phonenumber, "139");
		click(regist, R.id.bt_submit);
		waitForToast("请输入正确的手机号");
		click(regist, R.id.btn_get_code);
		waitForToast("请输入正确的手机号码");
		type(regist, R.id.et_phonenumber, NEW_PHONE);
		type(regist, R.id.et_code, "12");
		click(regist, R.id.bt_submit);
		waitForToast("请输入验证码");
		type(regist, R.id.et_code, "1234");
		type(regist, R.id.et_pwd1, "abcdef");
		type(regist, R.id.et_pwd2, "abcdeg");
		click(regist, R.id.bt_submit);
		waitForToast("两次输入密码不一致");
		assertFalse(server.hits.containsKey("api/register"));
	}

	/**
	 * Worked cases: 123456 is found before the two-digit 10, and 4321 is taken because it comes
	 * first, ahead of the eleven-digit number that could not match anyway. 12 is too short and
	 * 1234567 too long, so that body gives null, as does a null body.
	 */
	@Test
	public void smsMatchTakesTheFirstFourToSixDigitRun() {
		assertEquals("123456", SmsMatch.matchRegistCode("【云购】您的验证码是123456，10分钟内有效，请勿告诉他人。"));
		assertEquals("4321", SmsMatch.matchRegistCode("验证码 4321 来自10690000123"));
		assertNull(SmsMatch.matchRegistCode("没有验证码，只有12和1234567"));
		assertNull(SmsMatch.matchRegistCode(null));
	}

	/**
	 * Recovery refuses an unregistered phone. For a member it fills the code from the SMS, rejects
	 * mismatched passwords and a wrong code without finishing, and with the right code sets a
	 * password that then logs in.
	 */
	@Test
	public void findPasswordSetsANewOneThatLogsIn() throws Exception {
		FindPwdActivity find = start(FindPwdActivity.class, new Intent());
		type(find, R.id.et_phonenumber, NEW_PHONE);
		click(find, R.id.btn_get_code);
		waitForToast("该手机号码还未注册");
		type(find, R.id.et_phonenumber, "13800000002");
		click(find, R.id.btn_get_code);
		// The screen's user field is set once the server has found the member.
		waitUntil(() -> find.user != null);
		Phone.deliverSms(find, shop, "13800000002");
		waitUntil(() -> text(find.findViewById(R.id.et_code)).length() == 6);
		type(find, R.id.et_pwd1, "newpass");
		type(find, R.id.et_pwd2, "newpas");
		click(find, R.id.bt_find_pwd);
		waitForToast("两次输入密码不一致");
		type(find, R.id.et_pwd2, "newpass");
		String code = text(find.findViewById(R.id.et_code));
		// Picks a six-digit code certain to differ from the real one: 000000, or 111111 when the
		// real code is 000000.
		type(find, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		click(find, R.id.bt_find_pwd);
		waitForToast("验证码错误");
		assertFalse(find.isFinishing());
		type(find, R.id.et_code, code);
		click(find, R.id.bt_find_pwd);
		waitUntil(find::isFinishing);
		logIn("13800000002", "newpass");
	}

	/**
	 * Logs the seeded member in and opens the user center, waiting until its log-out button is in
	 * the view tree.
	 */
	private UserCenterActivity userCenter() throws Exception {
		logIn("13800000001", "123456");
		UserCenterActivity center = start(UserCenterActivity.class, new Intent());
		waitUntil(() -> center.findViewById(R.id.bt_logout) != null);
		return center;
	}

	/**
	 * Checks each step of changing the password. A five-character old password gives 输入有误,
	 * mismatched new passwords give 两次新密码不一致, and the server refuses a wrong old password. The
	 * right one finishes the screen and saves the new MD5.
	 */
	@Test
	public void changePasswordChecksInputAndKeepsTheNewOneForTheNextStart() throws Exception {
		UserCenterActivity center = userCenter();
		click(center, R.id.re_changepwd);
		ChangePwdActivity change = next(center);
		type(change, R.id.et_oldpwd, "12345");
		clickRight(change);
		waitForToast("输入有误");
		type(change, R.id.et_oldpwd, "123455");
		type(change, R.id.et_newpwd1, "abcdef");
		type(change, R.id.et_newpwd2, "abcdeg");
		clickRight(change);
		waitForToast("两次新密码不一致");
		type(change, R.id.et_newpwd2, "abcdef");
		clickRight(change);
		waitForToast("原密码错误");
		type(change, R.id.et_oldpwd, "123456");
		clickRight(change);
		waitUntil(change::isFinishing);
		assertEquals(T.getMD5("abcdef"), stored("password.txt"));
		// After the user is cleared, relaunching must bring a user back on its own, using the
		// saved phone and the new password hash.
		MyApplication.curApp().setUser(null);
		start(LaunchActivity.class, StartTest.launcher());
		waitUntil(() -> MyApplication.curApp().getCurUser() != null);
	}

	@Test
	public void logOutForgetsTheUserAndTheStoredLogIn() throws Exception {
		UserCenterActivity center = userCenter();
		click(center, R.id.bt_logout);
		assertTrue(center.isFinishing());
		assertNull(MyApplication.curApp().getCurUser());
		assertNull(stored("phonenum.txt"));
		assertNull(stored("password.txt"));
		start(LaunchActivity.class, StartTest.launcher());
		// Gives the launch screen 3.5 s of app time to act before the checks.
		pass(3500);
		// userCenter's own log-in already accounts for one hit, so the relaunch after log-out must
		// add no further log-in request.
		assertFalse(server.hits.containsKey("api/login") && server.hits.get("api/login") > 1);
		assertNull(MyApplication.curApp().getCurUser());
	}
}
