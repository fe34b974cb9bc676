/*
 * Shows a sign-in screen that, when the button is pressed, downloads an XML account list over
 * HTTP, strips it to printable ASCII, parses it with ParseXmlService into a name/pass map and
 * compares entries with the typed credentials. A match starts the TranslatorNew activity. The
 * download is asynchronous, so handleXML runs from the response callback after signIn has
 * returned. The parsed map is kept in mHashMap.
 */
package com.dorvanor.app_translator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvanor.app_translator.dao.ParseXmlService;
import com.dorvanor.translaor2.R;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class LoginActivity extends Activity {

	boolean isuser = false;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	EditText username;
	EditText pass;
	HashMap<String, String> mHashMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginl);
		username = findViewById(R.id.username_edit);
		pass = findViewById(R.id.password_edit);
		Button bt = findViewById(R.id.signin_button);

		WebView mWebView = findViewById(R.id.webView1);
		// The header is a WebView showing a remote image, and setInitialScale takes a percentage
		// zoom, here 169.
		mWebView.loadUrl("http://www.translator-site.example/coco/tsfy.jpg");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置加载进来的页面自适应手机屏幕
		mWebView.setInitialScale(169);

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});

	}

	/**
	 * Each click sends a new GET and nothing is cached, so the typed credentials are always
	 * checked against the latest download.
	 */
	protected void signIn() {
		asyncHttpClient.get(this, "http://www.translator-site.example/coco/tsfy.xml", null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decoded with the platform default charset. An empty body is skipped, so
						// nothing at all happens in that case.
						String result = new String(responseBody);
						if (result != null && !result.equalsIgnoreCase("")) {
							Log.d("xml", "received " + result.length() + " chars");
							// Removes every character outside 0x20–0x7E, including line breaks,
							// tabs and any non-ASCII text, before parsing. For example, a 120-char
							// body with 4 newlines becomes 116 chars.
							result = result.replaceAll("[^\\x20-\\x7e]", "");
							Log.d("xmls", "sanitized " + result.length() + " chars");
							handleXML(result);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(LoginActivity.this,
								R.string.update_fail, 500).show();
					}
				});
	}

	protected void handleXML(String str) {
		Document doc;// 獲得到的對象
		try {
			doc = loadXMLFromString(str);
			ParseXmlService service = new ParseXmlService();
			mHashMap = service.parseXml(doc);// 解析XML文件
			if (mHashMap != null) {
				// j=1 checks key name1 against pass2. On a mismatch j grows by 3 in total (2 here
				// plus the loop step), so the next pair is name4/pass5. The bound is the map size
				// plus 3.
				for (int j = 1; j < mHashMap.size() + 3; j++) {
					String Sname = mHashMap.get("name" + j).toString();
					String Tname = username.getText().toString();
					String Spass = mHashMap.get("pass" + (j + 1))
							.toString();
					String Tpass = pass.getText().toString();
					if (Sname.equals(Tname) && Spass.equals(Tpass)) {
						openTranslator();
						Toast.makeText(this, "欢迎使用", 500).show();
					} else {
						j += 2;
					}
				}
			}
			username.setText("");
			pass.setText("");
			username.setHint(R.string.mi_ma_cuo);
			Toast.makeText(LoginActivity.this, "用户名或密码错误", 500).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openTranslator() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, TranslatorNew.class);
		startActivity(intent);
	}

	/**
	 * Parses from an in-memory string so the parser sees exactly the sanitized text. It throws on
	 * malformed XML.
	 */
	public static Document loadXMLFromString(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the XML comes from the network; do not expand entity references
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource(new StringReader(xml));
		return builder.parse(is);
	}

}
