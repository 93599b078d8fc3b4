package com.cyvenix.cardealers.account;

import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Store;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** Issue 2, job 9: HttpUtils renews an expired token and repeats the call, or fails with the server's word. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    private Store.User user;
    private final AtomicReference<UserInfo> got = new AtomicReference<>();

    @Before
    public void logIn() {
        TestBackend.get();
        user = TestBackend.login("13900000041", "pass41");
    }

    private void getUserInfo() {
        HttpUtils.getInstance().create(MyInfoService.class).getUserInfo().enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                got.set(response.body());
            }
        });
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallGoesOn() {
        String oldToken = Sputils.getString("PERSONAL_TOKEN", "");
        TestBackend.get().operator("expire-token " + user.phone);
        getUserInfo();
        TestBackend.waitFor(() -> got.get() != null);
        assertEquals(user.id, got.get().getUserInfo().getId());
        assertNotEquals(oldToken, Sputils.getString("PERSONAL_TOKEN", ""));
        assertEquals(user.token, Sputils.getString("PERSONAL_TOKEN", ""));
        assertEquals(user.refreshToken, Sputils.getString("PERSONAL_REFRESHTOKEN", ""));
    }

    @Test
    public void refusedRefreshFailsTheCallWithTheServersMessage() {
        TestBackend.get().operator("expire-login " + user.phone);
        getUserInfo();
        TestBackend.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(got.get());
    }
}
