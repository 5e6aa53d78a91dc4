package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.event.WXLogInEvent;
import com.obvolix.login.activity.BindAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A WeChat sign-in whose account is bound to no phone goes to the binding screen; an SMS code binds it to a
 * registered phone and logs in. (The WeChat app itself is missing here, so its answer is posted as it arrives.)
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    @Test
    public void anUnboundWeChatAccountIsBoundToAPhoneWithACode() {
        Session.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new WXLogInEvent("wx-code-new"));
        Session.settle();
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), toBind.getComponent().getClassName());

        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.etPhone)).setText("13800000000");
        bind.findViewById(R.id.tv_sendCode).performClick();
        Session.settle();
        ((EditText) bind.findViewById(R.id.etCheckCode)).setText(BackendServer.lastSmsCode("13800000000"));
        bind.findViewById(R.id.tvBind).performClick();
        Session.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }
}
