package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.ExpressLoginTask;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.json.Response;

public class ExpressLoginAct extends BaseActivity implements TaskCallback<Response<String>> {

  private ExpressLoginTask expressLoginTask;

  private Button btnConfirm;
  private Button btnCancel;

  private TextView msg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_expresslogin);

    msg = findViewById(R.id.msg_expresslogin);
    btnConfirm = findViewById(R.id.btn_confirm);
    btnCancel = findViewById(R.id.btn_cancel);

    Intent intent = getIntent();
    Uri uri = intent.getData();
    // The launching intent must carry a data URI; only scheme jaccount, host login and a non-empty
    // uuid parameter are accepted further down.
    String scheme = uri.getScheme();
    String host = uri.getHost();
    String challenge = uri.getQueryParameter("uuid");
    String JAAuthCookie = "";
    String id = Global.getUserId();
    // The cookie is searched only when a user id is stored; e.g. "a=1; JAAuthCookie=xyz" gives
    // "JAAuthCookie=xyz", keeping the whole name=value pair.
    if (id != null) {
      String cookie = CookieManager.getInstance().getCookie(Global.getJaccountHost() + "/");
      if (cookie != null) {
        String[] cookies = cookie.split(";");
        for (String item : cookies) {
          item = item.trim();
          if (item.startsWith("JAAuthCookie=")) {
            JAAuthCookie = item;
            break;
          }
        }
      }
    }
    // Links that fail the check close silently before any UI is shown.
    if (!("jaccount".equals(scheme) && "login".equals(host) && challenge != null && challenge.length() > 0)) {
      finish();
      return;
    }

    if (expressLoginTask != null)
      expressLoginTask.cancel();
    // With no session cookie there is nothing to confirm, so both buttons are hidden.
    if (JAAuthCookie == null || JAAuthCookie.length() == 0)
    {
      btnConfirm.setVisibility(View.INVISIBLE);
      btnCancel.setVisibility(View.INVISIBLE);

      msg.setText(getString(R.string.expresslogin_msg_prefix_notlogin) + "\n" + getString(R.string.expresslogin_msg_suffix_notlogin));
      msg.postDelayed(new Runnable() {
        @Override
        public void run() {
          finish();
        }
      }, 3000);
      return;
    }

    SpannableStringBuilder spanBuilder =
        new SpannableStringBuilder("您正在通过交我办登录jAccount账号");
    spanBuilder.append(Global.getUserAccount());
    String color = "#016AED";
    // Colours only the account part: the fixed prefix is 20 characters, so an account "abc" gets
    // characters 20 to 23.
    spanBuilder.setSpan(
        new ForegroundColorSpan(Color.parseColor(color)),
        "您正在通过交我办登录jAccount账号".length(),
        "您正在通过交我办登录jAccount账号".length()
            + Global.getUserAccount().length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    spanBuilder.append("，是否确认并继续");

    msg.setText(spanBuilder);

    btnConfirm.setVisibility(View.VISIBLE);
    btnCancel.setVisibility(View.VISIBLE);

    // The task is created here but runs only when Confirm is pressed.
    expressLoginTask = new ExpressLoginTask(challenge, JAAuthCookie);

    btnConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        msg.setText(R.string.expresslogin_msg_logining);
        expressLoginTask.execute(ExpressLoginAct.this);
        // Hiding both buttons after starting keeps the task from being started twice or cancelled
        // midway from this screen.
        btnConfirm.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void deliverResponse(Response<String> response) {
    // The first entity of the response is inserted into the logged-in message.
    String result = response.getEntities().get(0);
    msg.setText(getResources().getString(R.string.expresslogin_msg_logined, result));
    msg.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 3000);
  }

  @Override
  public void deliverError(VolleyError error) {
    // Without an HTTP response, e.g. on a timeout, the message stays empty until the screen
    // closes.
    msg.setText("");
    NetworkResponse networkResponse = error.networkResponse;
    if (networkResponse != null) {
      // 401 and 404 get their own messages; every other status code shows the generic failure
      // text.
      switch (networkResponse.statusCode) {
        case 401:
          msg.setText(
              getString(R.string.expresslogin_msg_prefix_401)
                  + "\n"
                  + getString(R.string.expresslogin_msg_suffix_401));
          break;
        case 404:
          msg.setText(
                  getString(R.string.expresslogin_msg_prefix_404)
                  + "\n"
                  + getString(R.string.expresslogin_msg_suffix_404));
          break;
        default:
          msg.setText(
                  getString(R.string.expresslogin_msg_prefix_failed)
                  + "\n"
                  + getString(R.string.expresslogin_msg_suffix_failed));
      }
    }
    msg.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 3000);
  }
}
