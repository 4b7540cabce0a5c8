/*
 * Re-sends the saved login through VolleyFactory and decides what a failed attempt means.
 * SendLoginPost reads the stored user name and passcode and posts them with fixed version and type
 * fields. On success it copies the stored credentials onto the returned model and hands it to App.
 * On failure it calls isNetworkReachable, and it forces a logout only if the probe host answers.
 */
package com.jaldarex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldarex.app.LoginActivity;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.common.App;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class LoginHelper {

    /**
     * The reachability probe connects to port 80 on ReqUrl.PROBE_HOST.
     */
    private static final int PORT = 80;
    private static final String DNS_IP = ReqUrl.PROBE_HOST;

    private LoginHelper() {
    }

    public static void SendLoginPost(final Context context) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("LoginName", SPUtil.readString(context, Constant.SP_BASE, Constant.USERNAME));
        mParams.put("LoginPwd", SPUtil.readString(context, Constant.SP_BASE, Constant.PASSCODE));// 已存为MD5
        mParams.put("VersionNum", "1");
        mParams.put("Type", "2");

        // The callbacks capture context, so it must stay valid until Volley answers.
        VolleyFactory.instance()
                .post(context, ReqUrl.login, mParams, LoginModel.class, new VolleyFactory.BaseRequest<LoginModel>() {
                    @Override
                    public void requestFailed() {
                        // If the device is offline or the probe host is unreachable, the failure
                        // is ignored and the session stays as it is. Only a failure while the
                        // probe host answers sends the user back to the login screen.
                        if (isNetworkReachable(context, DNS_IP, PORT)) {
                            LoginActivity.open(context);
                            ((Activity) context).finish();
                            App.getInstance().Logout();
                        }
                    }

                    @Override
                    public void requestSucceed(LoginModel object) {
                        object.getLoginName();
                        // The credentials come from local storage rather than the response, so App
                        // receives the same name and stored passcode that were sent.
                        object.setLoginPwd(SPUtil.readString(context, Constant.SP_BASE, Constant.PASSCODE));
                        object.setLoginName(SPUtil.readString(context, Constant.SP_BASE, Constant.USERNAME));
                        App.getInstance().LoginSuccessful(object);
                        App.getInstance().setRegister(true);
                    }
                }, false);
    }

    /**
     * Returns true only when an active network reports it is connected and a TCP connection to
     * targetIp:port opens within 5000 ms. A missing network, an unresolvable host, a refused
     * connection or a timeout all return false. The call blocks for up to the timeout.
     */
    public static boolean isNetworkReachable(Context context, String targetIp, int port) {
        boolean isNetWorkEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean isNetWorkActive = (info != null && info.isConnected());
        if (isNetWorkActive) {
            try {
                InetAddress addr = InetAddress.getByName(targetIp);
                Socket socket = new Socket();
                SocketAddress sockaddr = new InetSocketAddress(addr, port);
                socket.connect(sockaddr, 5000);
                socket.close();
                isNetWorkEnable = true;
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isNetWorkEnable;
    }
}
