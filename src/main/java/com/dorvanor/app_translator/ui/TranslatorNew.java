/*
 * Hosts the translator's main screen, which has three tabs switched by showTranslate, showConvers
 * and showCollect, plus an alphabet grid that plays one sound clip per letter. Text typed into
 * et_intput, or recognized while a microphone button is held, goes to translate(). translate()
 * sends it to the web service chosen by is_ch_to_uy, and the reply becomes an Item that is
 * appended to the history list, read aloud and stored through DBHelper. is_ch_to_uy is shared
 * state: the key and microphone buttons set it, and recognition, translation and reading all read
 * it, so it must be set before any of them starts. On every init the activity also fetches a
 * version document and shows an update panel when the server version is higher than the installed
 * versionCode.
 */
package com.dorvanor.app_translator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.mscdemo.util.JsonParser;
import com.iflytek.tts.TtsService.Tts;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorvanor.app.utils.KeyboardUtil;
import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.app_translator.config.Url;
import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.dao.MyUtil;
import com.dorvanor.app_translator.dao.ParseXmlService;
import com.dorvanor.app_translator.entity.ConversItem;
import com.dorvanor.app_translator.entity.Item;
import com.dorvanor.app_translator.textview.MyTextView;
import com.dorvanor.translaor2.R;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click listener for the tabs, keys, mic views and update buttons. It is also the
 * listener for speech synthesis, so playback callbacks update the inherited state field that
 * readChinese uses as a toggle.
 */
public class TranslatorNew extends BaseActivity implements
		SynthesizerListener, OnClickListener {

	/**
	 * The alphabet cell highlighted while its clip plays; it is set back to null when the clip
	 * completes. It is static, so it belongs to the class rather than to one activity instance.
	 */
	public static View nowitem;
	View rl_transelate, ll_convers, ll_collect, rl_convers, rl_collect;
	LinearLayout ll_speaker;
	View bottompanel;
	/**
	 * Language flag recorded by init(); onResume compares it with getLanguageISCH() to decide
	 * whether to rebuild the whole screen.
	 */
	boolean isCh;
	ListView list_lv;
	ListView lv_favorite;
	ListView lv_convers;
	RelativeLayout rl_by_word;
	GridView grid_favorite;
	GridView grid_convers;
	/**
	 * When true, text goes to Url.CH_TO_UY under Url.PARAM_CH and the result is read with
	 * readUyghur; when false, the reverse endpoint and readChinese are used. It starts from the
	 * ch_to_uy intent extra and is overwritten by the key and mic buttons.
	 */
	boolean is_ch_to_uy;
	private GridView grid_elipba;
	private Resources res;
	Button btn_test;
	View iv_ch_to_uy;
	View iv_uy_to_ch;
	RelativeLayout rl_mic_hold;
	RelativeLayout rl_speak_out;

	private RecognizerDialog myDialog;

	MediaPlayer mediaPlayer;
	String translatedText = "";
	String input = "";
	 Toast toastnet;
	EditText et_intput;
	View tv_zhong;
	View tv_uy;
	MyTextView tv_output;
	View imageView1;
	DBHelper DB;
	KeyboardUtil util;
	/**
	 * Icons for the conversation category grid, given to conAdapter as its first icon array;
	 * idsword is passed alongside it.
	 */
	int[] idssent = { R.drawable.wenhuo, R.drawable.jieshao,
			R.drawable.ganxie, R.drawable.yaoqing, R.drawable.daoqian,
			R.drawable.gaobie, R.drawable.zhuhe, R.drawable.wenzhuzhi,
			R.drawable.xuexiyuyan, R.drawable.shuangyujiaoxue,
			R.drawable.jianyi, R.drawable.qingjiao, R.drawable.fangyou,
			R.drawable.kanbing, R.drawable.lvyou, R.drawable.qiuzhi,
			R.drawable.tongzhi, R.drawable.kaihui, R.drawable.tiyi,
			R.drawable.biaoyang, R.drawable.zhize, R.drawable.yueding,
			R.drawable.chuchai, R.drawable.shenghuoyongyu,
			R.drawable.jicenggongzuoyongyu, R.drawable.nongcungongzuoyongyu };

	int[] idsword = { R.drawable.chengwei, R.drawable.jiashumingcheng,
			R.drawable.minzu, R.drawable.shijian, R.drawable.siji,
			R.drawable.jieri, R.drawable.tiyu, R.drawable.jinrong,
			R.drawable.gongyejiaotong, R.drawable.nongcungongzuoyongyu,
			R.drawable.youdian, R.drawable.wenjiaoweisheng,
			R.drawable.shangyechangsuo, R.drawable.riyongpin,
			R.drawable.yinshimiandan, R.drawable.fushipin,
			R.drawable.shuiguoshucai, R.drawable.dongwu, R.drawable.yifu,
			R.drawable.ziran, R.drawable.fangxiang, R.drawable.dongzuo,
			R.drawable.xingrongci, R.drawable.shuzi, R.drawable.qita };

	/**
	 * The alphabet grid shows these cells in this order, and a tap on position n plays idsmp3[n].
	 */
	int[] idschar = { R.drawable.pp, R.drawable.bb, R.drawable.ae,
			R.drawable.aa, R.drawable.hh, R.drawable.ch, R.drawable.jj,
			R.drawable.tt, R.drawable.zj, R.drawable.zz, R.drawable.rr,
			R.drawable.dd, R.drawable.ff, R.drawable.cg, R.drawable.xx,
			R.drawable.cc, R.drawable.ig, R.drawable.gg, R.drawable.kk,
			R.drawable.jk, R.drawable.as, R.drawable.nn, R.drawable.mm,
			R.drawable.ll, R.drawable.vv, R.drawable.ov, R.drawable.uu,
			R.drawable.oo, R.drawable.yy, R.drawable.ii, R.drawable.ee, R.drawable.ww };

	/**
	 * Paired with idschar by index, so both arrays must keep the same length (32 each) and the
	 * same order, or a tap will play another letter's clip or go out of range.
	 */
	int[] idsmp3 = { R.raw.ppp, R.raw.bbb, R.raw.aee, R.raw.aaa, R.raw.hhh,
			R.raw.chchch, R.raw.jjj, R.raw.ttt, R.raw.zjzjzj, R.raw.zzz,
			R.raw.rrr, R.raw.ddd, R.raw.fff, R.raw.cgg, R.raw.xxx, R.raw.ccc,
			R.raw.igg, R.raw.ggg, R.raw.kkk, R.raw.jkk, R.raw.ass, R.raw.nnn,
			R.raw.mmm, R.raw.lll, R.raw.vvv, R.raw.ovv, R.raw.uuu, R.raw.ooo,
			R.raw.yyy, R.raw.iii, R.raw.eee, R.raw.www };

	ConverseAdapter conAdapter;
	ConverseAdapter wordCatAdapter;
	Adapter myAdapter;
	FavoriteAdapter favAdapter;

	/**
	 * Receives dictation results from the recognition dialog and shows begin, end and error tips
	 * through showTip.
	 */
	RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {

		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError err) {
			showTip(err.getPlainDescription(true));
		}

		public void onEndOfSpeech() {
			showTip("结束说话");
		}

		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// isLast is ignored, so every callback that carries non-empty text starts its own
			// translation request.
			String text = JsonParser.parseIatResult(results.getResultString());
			// A result made of exactly one punctuation mark (Latin, full-width Chinese or
			// Arabic-script) is dropped, so a lone "。" chunk sends nothing. Text that merely
			// contains punctuation, such as "你好。", is still translated.
			String arr[] = { ".", ",", "。", "?", "!", "，", "！", "？", "؟", "،" };
			if (text != null && !text.equalsIgnoreCase("")) {
				for (int i = 0; i < arr.length; i++) {
					if (text.equalsIgnoreCase(arr[i])) {
						return;
					}
				}
				if (!text.equalsIgnoreCase(".")) {
					translate(text);
				}
			}
		}
	};

	/**
	 * ctx and act are inherited fields that later helpers such as KeyboardUtil use, so they are
	 * set before init(). showConvers() makes the conversation tab the one shown first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		act = this;
		isCh = getLanguageISCH();
		if (isCh) {
			setContentView(R.layout.activity_new_tr_ch);
		} else {
			setContentView(R.layout.activity_new_tr_ch);
		}
		init();
		showConvers();
	}

	/**
	 * Order matters here. initData() supplies res and the direction before initViews() uses them,
	 * and initViews() assigns et_intput, which KeyboardUtil and the keyboard-hiding code below
	 * depend on. The category grids are filled only if list_cat and list_cat2 are non-null when
	 * initViews runs.
	 */
	private void init() {
		isCh = getLanguageISCH();
		DB = new DBHelper(this);
		// 语音登录
		SpeechUser.getUser().login(
				TranslatorNew.this,
				null,
				null,
				"server_url=http://uyghur.openspeech.cn/index.htm,appid="
						+ getString(R.string.app_id), listener);
		copyToSD();
		super.initSetReadingAndSpeaking();
		setUpCat();
		setUpCat2();
		initData();
		initViews();
		util = new KeyboardUtil(act, ctx, et_intput);
		// On API 10 and below, TYPE_NULL keeps the system keyboard from opening when the field is
		// touched. Newer versions hide the soft input instead and switch off showing it on focus
		// through reflection, so only the custom KeyboardUtil keyboard appears. A reflection
		// failure is only printed.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

			et_intput.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(false);
				setShowSoftInputOnFocus.invoke(et_intput, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Closes any system keyboard already open for the field when the screen is built.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_intput.getWindowToken(), 0);
	}

	/**
	 * res must be set before initViews, because the alphabet grid adapter and the highlight colors
	 * use it.
	 */
	protected void initData() {
		res = getBaseContext().getResources();
		is_ch_to_uy = getIntent().getBooleanExtra("ch_to_uy", false);
		initSetReadingAndSpeaking();
	}

	/**
	 * Binds every view, adapter and listener. History and favorites are loaded from DBHelper here
	 * and loaded again in onResume.
	 */
	private void initViews() {
		rl_settings = findViewById(R.id.rl_settings);
		rl_settings.setVisibility(View.VISIBLE);
		rl_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(TranslatorNew.this, SettingActivity.class);
				startActivity(in);
			}
		});
		bottompanel = findViewById(R.id.bottompanel);
		ll_convers = findViewById(R.id.ll_convers);
		ll_collect = findViewById(R.id.ll_collect);
		rl_transelate = findViewById(R.id.rl_transelate);
		rl_transelate.setOnClickListener(this);
		rl_convers = findViewById(R.id.rl_convers);
		rl_convers.setOnClickListener(this);
		rl_collect = findViewById(R.id.rl_collect);
		rl_collect.setOnClickListener(this);
		list_lv = findViewById(R.id.lv_list);
		myAdapter = new Adapter(this, this);
		list_lv.setAdapter(myAdapter);
		List<Item> list = DB.getAllHistory();
		lv_favorite = findViewById(R.id.lv_favorite);
		favAdapter = new FavoriteAdapter(this, this);
		lv_favorite.setAdapter(favAdapter);
		favAdapter.setList(DB.getAllFavorites());
		myAdapter.setList(list);
		grid_elipba = findViewById(R.id.elipba);
		grid_elipba.setAdapter(new MyGridAdapter(idschar,
				getApplicationContext(), res));
		// Highlights the tapped cell, releases any previous player, then creates and starts one
		// for idsmp3[position]. Any exception, including a failed create that leaves mediaPlayer
		// null, is swallowed.
		grid_elipba.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (nowitem != null) {
						nowitem.setBackground(res.getDrawable(R.color.white));
					}
					view.setBackground(res.getDrawable(R.color.blue));
					nowitem = view;
					// Stopping, resetting and releasing the previous player means only one clip
					// plays at a time and its native resources are freed.
					if (mediaPlayer != null) {
						mediaPlayer.stop();

						mediaPlayer.reset();
						mediaPlayer.release();
					}
					mediaPlayer = MediaPlayer.create(getApplicationContext(),
							idsmp3[position]);
					mediaPlayer.start();
					// The completion listener resets the highlight to white and clears nowitem, so
					// the next tap doesn't repaint a stale cell.
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									if (nowitem != null) {
										nowitem.setBackground(res
												.getDrawable(R.color.white));
										nowitem = null;
									}
								}
							});
				} catch (Exception e) {
				}
			}
		});
		grid_favorite = findViewById(R.id.grid_favorite);
		wordCatAdapter = new ConverseAdapter(this, this, idsword, idsword, 1);

		if (list_cat2 != null) {
			wordCatAdapter.setList(list_cat2);
		}
		grid_favorite.setAdapter(wordCatAdapter);
		// Both category grids open ConversActivity with the tapped item's file in the "file"
		// extra. An exception while looking up the item is ignored and nothing opens.
		grid_favorite.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					ConversItem item = wordCatAdapter
							.getItem(position);
					Intent in = new Intent();
					in.setClass(TranslatorNew.this, ConversActivity.class);
					in.putExtra("file", item.getFile());
					startActivity(in);
				} catch (Exception e) {
				}
			}
		});
		grid_convers = findViewById(R.id.grid_convers);
		conAdapter = new ConverseAdapter(this, this, idssent, idsword, 0);
		if (list_cat != null) {
			conAdapter.setList(list_cat);
		}
		grid_convers.setAdapter(conAdapter);
		grid_convers.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					ConversItem item = conAdapter
							.getItem(position);
					Intent in = new Intent();
					in.setClass(TranslatorNew.this, ConversActivity.class);
					in.putExtra("file", item.getFile());
					startActivity(in);
				} catch (Exception e) {
				}
			}
		});
		et_intput = findViewById(R.id.et_intput);
		iv_speech = findViewById(R.id.iv_speech);
		iv_speech.setOnClickListener(this);
		rl_by_word = findViewById(R.id.rl_by_word);
		ll_speaker = findViewById(R.id.ll_speaker);
		iv_key_zh = findViewById(R.id.iv_key_zh);
		
		iv_key_zh.setOnClickListener(this);
		iv_key_ug = findViewById(R.id.iv_key_ug);
		iv_key_ug.setOnClickListener(this);
		rl_ug_mic = findViewById(R.id.rl_ug_mic);
		rl_ch_mic = findViewById(R.id.rl_ch_mic);
		rl_ch_mic.setOnClickListener(this);
		rl_ug_mic.setOnClickListener(this);
		// Sets the hold-to-speak listeners now, so that the first press already records.
		onClick(rl_ch_mic);
		onClick(rl_ug_mic);
		imageView1 = findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);
		iv_sendBUtton = findViewById(R.id.iv_sendBUtton);
		iv_sendBUtton.setOnClickListener(this);
		rl_update = findViewById(R.id.rl_update1);

		iv_no = findViewById(R.id.iv_no1);
		iv_no.setOnClickListener(this);
		iv_yes = findViewById(R.id.iv_yes1);
		iv_yes.setOnClickListener(this);
		// Runs on every init, so the version check also repeats after onResume rebuilds the screen
		// for a language change.
		checkUpdate();
	}

	/**
	 * One client shared by the version check and every translation request.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	/**
	 * Entries parsed from the version document. download() reads its "url" entry, which exists
	 * only after handleXML has parsed a response.
	 */
	private HashMap<String, String> mHashMap;
	private View rl_update;
	private View iv_no;
	private View iv_yes;
	protected static final String ENCODING = "UTF-8";

	/**
	 * Runs asynchronously and hands a non-empty body to handleXML; a failure only shows a toast.
	 */
	public void checkUpdate() {
		asyncHttpClient.get(this, "http://translator.example/htr/version.xml",
				null, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						if (result != null && !result.equalsIgnoreCase("")) {
							Log.d("xml", result);
							// Removes every character outside printable ASCII (0x20 to 0x7E)
							// before parsing, for example line breaks between tags or a leading
							// U+FEFF mark. Any non-ASCII text in the document is lost.
							result = result.replaceAll("[^\\x20-\\x7e]", "");
							Log.d("xmls", "sss   =" + result);
							handleXML(result);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(),
								R.string.update_fail, 500).show();

					}
				});
	}

	/**
	 * Returns 0 when the package lookup fails, so any server version of 1 or more then counts as
	 * newer.
	 */
	public int getCurrentVersionCode() {
		// 获取packagemanager的实例
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.d("package", "can not get version");
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Compares the integer "version" entry with the installed versionCode. A server value of 12
	 * against an installed 11 shows the update panel, while 11 against 11 shows the newest-version
	 * toast. A missing or non-numeric version makes parseInt throw, which ends in the catch toast.
	 */
	private void handleXML(String xml) {
		try {
			Document doc = loadXMLFromString(xml);
			ParseXmlService service = new ParseXmlService();
			mHashMap = service.parseXml(doc);
			if (null != mHashMap) {

				int serviceCode = Integer.parseInt(mHashMap.get("version"));

				int versionCode = getCurrentVersionCode();
				if (serviceCode > versionCode) {
					showUpdatePanel();
				} else {

					Toast.makeText(getApplicationContext(), R.string.newest,
							500).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ok:" + e.toString(), 1000)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * Static and stateless. It parses the whole string in memory, returns the DOM document and
	 * throws on malformed XML; handleXML catches that exception.
	 */
	public static Document loadXMLFromString(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DTD与外部实体，部分解析器不支持该特性
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource(new StringReader(xml));
		return builder.parse(is);
	}

	private void showUpdatePanel() {
		rl_update.setVisibility(View.VISIBLE);

	}

	/**
	 * Opens the url from mHashMap. The stock browser component is asked for first, and if it
	 * doesn't resolve, the component is cleared so the system picks any app that handles a VIEW
	 * intent.
	 */
	private void download() {
		if (isNetworkEnabled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mHashMap
					.get("url")));
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
				intent.setComponent(null);
			}
			startActivity(intent);
		} else {
			showToast("\u60a8\u8fd8\u6ca1\u8fde\u63a5\u7f51\u7edc\uff0c\u8fde\u63a5\u7f51\u7edc\u518d\u8bd5\u8bd5...!\n \u0643\u06d5\u0686\u06c8\u0631\u06c8\u06ad \u062a\u0648\u0631\u0649\u06ad\u0649\u0632 \u0626\u0649\u062a\u0649\u0649\u0643\u0643\u06d5\u0646..");
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager, no network info, or nothing connected.
	 */
	public Boolean isNetworkEnabled() {

		ConnectivityManager mng = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Boolean b = false;
		if (mng == null) {
			b = false;
		} else {
			NetworkInfo info[] = mng.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return b;
	}

	/**
	 * Switches the input area from the microphone panel to the text row; the caller then picks
	 * which keyboard to show.
	 */
	private void showkeyboard() {
		rl_by_word.setVisibility(View.VISIBLE);
		ll_speaker.setVisibility(View.GONE);
	}

	// 乌文字盘弹出输入法
	private void showUyghurKeyBoard() {
		// Clearing the field on a language switch keeps text typed for the other direction from
		// being sent.
		et_intput.setText("");
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			et_intput.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(false);
				setShowSoftInputOnFocus.invoke(et_intput, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each touch hides the system keyboard and shows the custom KeyboardUtil keyboard instead.
		// TYPE_NULL is set only around showKeyboard and the previous input type is restored.
		// Returning false lets the field handle the touch as well.
		et_intput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_intput.getWindowToken(), 0);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromWindow(et_intput.getWindowToken(), 0);
				int inputback = et_intput.getInputType();
				et_intput.setInputType(InputType.TYPE_NULL);
				util.showKeyboard();
				util.isShow = true;
				et_intput.setInputType(inputback);
				return false;
			}
		});

	}

	/**
	 * 提示
	 */
	public void showToast(String message) {
		if (toastnet != null)
			toastnet.cancel();
		toastnet = Toast.makeText(getApplicationContext(), message, 400);
		toastnet.setGravity(Gravity.CENTER, 0, 0);
		toastnet.show();

	}

	/**
	 * Hides both the custom keyboard and the system keyboard.
	 */
	private void hideKeyBoard() {
		util.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_intput.getWindowToken(), 0);
	}

	// 中文文字盘弹出输入法
	private void showChineseKeyBoard() {
		// Installs a touch listener that replaces the Uyghur one, forcing the system keyboard and
		// hiding the custom one. The system keyboard is also shown straight away.
		util.hideKeyboard();
		et_intput.setText("");
		et_intput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et_intput, InputMethodManager.SHOW_FORCED);
				util.hideKeyboard();
				return false;
			}
		});
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_intput, InputMethodManager.SHOW_FORCED);

		

	}

	/**
	 * Called on each press of a mic button; the dialog itself is configured and shown by
	 * showIatDialog.
	 */
	private void startRecognition() {
		myDialog = new RecognizerDialog(this);
		if (myDialog.isShowing()) {
			myDialog.destroy();
			showTip("停止录音");
			findViewById(android.R.id.button1).setEnabled(false);
		} else {
			
			showIatDialog();
		}
	}

	/**
	 * The fixed values set after the preference block decide the final sample rate and domain.
	 * Accent and params follow is_ch_to_uy, so the mic handlers set that flag before calling
	 * startRecognition.
	 */
	public void showIatDialog() {
		myDialog = new RecognizerDialog(this);
		String engine = mSharedPreferences.getString(
				getString(R.string.preference_key_iat_engine),
				getString(R.string.preference_default_iat_engine));
		myDialog.setParameter("cloud_grammar", null);
		myDialog.setParameter("domain", engine);
		if (mSharedPreferences
				.getString(getString(R.string.preference_key_iat_rate),
						getString(R.string.preference_default_iat_rate))
				.equals("rate8k")) {
			myDialog.setParameter("sample_rate", "8000");
		} else {
			myDialog.setParameter("sample_rate", "16000");
		}
		if ("poi".equals(engine)) {
			String province = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_province),
					getString(R.string.preference_default_poi_province));
			String city = mSharedPreferences.getString(
					getString(R.string.preference_key_poi_city),
					getString(R.string.preference_default_poi_city));
			myDialog.setParameter("search_area", province + city);
		}

		// 识别参数：按翻译方向选择维吾尔语或中文
		myDialog.setParameter("sample_rate", "16000");
		myDialog.setParameter("domain", "iat");

		if (!is_ch_to_uy) {
			myDialog.setParameter("accent", "uyghur");
			myDialog.setParameter("params", "ent=uyghur16k");
		} else {
			myDialog.setParameter("accent", "chinese");
			myDialog.setParameter("params", "ent=CH");
		}

		myDialog.setListener(recognizerListener);
		myDialog.show();
		showTip(getString(R.string.text_iat_begin));
	}

	/**
	 * Buffering and playback percentages are kept in inherited fields and combined in the progress
	 * tip from onSpeakProgress.
	 */
	@Override
	public void onBufferProgress(int progress, int beginPos, int endPos,
			String info) {
		mPercentForBuffering = progress;
	}

	/**
	 * Resets state to 0, so the next readChinese call starts a new synthesis instead of pausing or
	 * resuming.
	 */
	@Override
	public void onCompleted(SpeechError error) {
		if (error == null) {
			showTip("播放完成");
		} else {
			showTip(error.getPlainDescription(true));
		}
		state = 0;
	}

	@Override
	public void onSpeakBegin() {
		showTip("开始播放");
	}

	@Override
	public void onSpeakPaused() {
		// State 2 means paused, so the next readChinese call resumes.
		state = 2;
		showTip("暂停播放");
	}

	@Override
	public void onSpeakProgress(int progress, int beginPos, int endPos) {
		mPercentForPlaying = progress;
		showTip(String.format(getString(R.string.tts_toast_format),
				mPercentForBuffering, mPercentForPlaying));
	}

	@Override
	public void onSpeakResumed() {
		showTip("继续播放");
	}

	/**
	 * Creates the synthesizer only once, then on every call applies voice, speed and volume from
	 * preferences (speed and volume default to 50). It then speaks textToRead with this activity
	 * as listener.
	 */
	private void synthetizeInSilence() {

		if (null == mSpeechSynthesizer) {
			// 创建合成对象
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this);
		}
		// 设置参数

		// 设置发音人
		String role = mSharedPreferences.getString(
				getString(R.string.preference_key_tts_role),
				getString(R.string.preference_default_tts_role));
		mSpeechSynthesizer.setParameter("voice_name", role);

		// 设置合成语速
		int speed = mSharedPreferences.getInt(
				getString(R.string.preference_key_tts_speed), 50);

		mSpeechSynthesizer.setParameter("speed", "" + speed);

		// 设置合成音量
		int volume = mSharedPreferences.getInt(
				getString(R.string.preference_key_tts_volume), 50);
		mSpeechSynthesizer.setParameter("volume", "" + volume);

		// 合成并播放
		mSpeechSynthesizer.startSpeaking(textToRead, this);
		showTip(String.format(getString(R.string.tts_toast_format), 0, 0));
	}

	/**
	 * Passes text to Tts through its static field and starts its reading thread; null or empty
	 * text only shows a tip.
	 */
	public void readUyghur(String read) {
		if (read != null && !read.equalsIgnoreCase("")) {
			Tts.getString = read;
			Tts.startReadThread();
		} else {
			showTip("没有文字可读");
		}
	}

	String textToRead;

	/**
	 * Works as a toggle through state. 0 starts synthesis and becomes 1 (playing), 1 pauses and
	 * becomes 2, and 2 resumes and becomes 1. textToRead is always replaced but is spoken only
	 * from state 0.
	 */
	public void readChinese(String read) {
		textToRead = read;
		if (state == 0) {
			synthetizeInSilence();
			state = 1;
		} else if (state == 1) {
			mSpeechSynthesizer.pauseSpeaking();
			state = 2;
		} else if (state == 2) {
			mSpeechSynthesizer.resumeSpeaking();
			state = 1;
		}
	}

	/**
	 * Endpoint and parameter name depend on is_ch_to_uy at the moment of the call. Success and
	 * failure both end in makeItemAndAddToListView, so a history row is added either way.
	 */
	private void translate(final String origin) {
		RequestParams params = new RequestParams();
		String url;
		if (is_ch_to_uy) {
			url = Url.CH_TO_UY;
			params.add(Url.PARAM_CH, origin);
		} else {
			url = Url.UY_TO_CH;
			params.add(Url.PARAM_UY, origin);
		}
		asyncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Toast.makeText(TranslatorNew.this, "正在翻译。。。请稍等", 1000).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset, then MyUtil.getContent
				// extracts the text that is shown, read aloud and stored.
				String result = new String(responseBody);
				Log.d("traslation", result);
				String content = MyUtil.getContent(result);
				makeItemAndAddToListView(origin, content, false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(TranslatorNew.this, "正在失败请检查网络", 1000).show();
				// The message passed here is replaced inside makeItemAndAddToListView, because
				// isError is true.
				makeItemAndAddToListView(origin, "请检查您的网络", true);
			}
		});
	}

	/**
	 * For errors, the text is swapped for a message in the target language. The item is appended,
	 * the list scrolled and its last row clicked (position count−1, id 123). state is then forced
	 * to 0 so readChinese always starts a new synthesis instead of pausing the previous one.
	 * Finally the item is stored, error rows included.
	 */
	private void makeItemAndAddToListView(final String origin,
			String translation, boolean isError) {
		if (isError) {
			if (is_ch_to_uy) {
				translation = "\u062e\u0627\u062a\u0627\u0644\u0649\u0642 \u0643\u06c6\u0631\u06c8\u0644\u062f\u0649\u060c\u062a\u0648\u0631\u0649\u06ad\u0649\u0632\u0646\u0649 \u062a\u06d5\u0643\u0634\u06c8\u0631\u06c8\u06ad";
			} else {
				translation = "请检查您的网络";
			}
		}
		Item item = new Item();
		item.setIsChToUG(is_ch_to_uy);
		item.setIsError(isError);
		item.setOrigin(origin);
		item.setTranslation(translation);
		myAdapter.appendItemToList(item);
		scrollMyListViewToBottom();
		list_lv.performItemClick(null, myAdapter.getCount() - 1, 123);
		state = 0;
		if (is_ch_to_uy)
			readUyghur(translation);
		else
			readChinese(translation);
		DB.addItem(item);
	}

	/**
	 * Posting delays setSelection until the list has laid out the appended row, so the selection
	 * lands on the new last item.
	 */
	private void scrollMyListViewToBottom() {
		list_lv.post(new Runnable() {
			@Override
			public void run() {
				// 将ListView定位到最后一行
				list_lv.setSelection(list_lv.getCount() - 1);
			}
		});
	}

	/**
	 * initViews also calls this directly for the two mic views, which only installs their touch
	 * listeners. After any handled click, a playing alphabet clip is stopped and released.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_transelate:
			showToast("   \n请点击字母表播放维吾尔语字母声音 \n   ");
			showTranslate();
			break;
		case R.id.rl_convers:
			showConvers();
			break;
		case R.id.rl_collect:
			showCollect();
			break;
		case R.id.iv_sendBUtton:
			sendWordToTrans();
			break;
		case R.id.iv_speech:
			rl_by_word.setVisibility(View.GONE);
			ll_speaker.setVisibility(View.VISIBLE);
			hideKeyBoard();
			break;
		case R.id.iv_key_zh:
			showkeyboard();
			is_ch_to_uy = true;
			showChineseKeyBoard();
			break;
		// Pressing sets the Chinese-to-Uyghur direction and opens recognition, and releasing hides
		// the dialog. Returning true consumes the whole gesture, so later taps on this view never
		// reach onClick again.
		case R.id.rl_ch_mic:
			rl_ch_mic.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						is_ch_to_uy = true;
						startRecognition();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						is_ch_to_uy = true;
						myDialog.hide();
					}
					return true;
				}
			});

			break;
		case R.id.iv_key_ug:
			showkeyboard();
			is_ch_to_uy = false;
			showUyghurKeyBoard();
			break;
		case R.id.rl_ug_mic:

			// Same press and release handling as the Chinese mic, but the direction is set to
			// Uyghur-to-Chinese before recognition starts.
			rl_ug_mic.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						is_ch_to_uy = false;
						startRecognition();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						is_ch_to_uy = false;
						myDialog.hide();
					}
					return true;
				}
			});
			break;
		case R.id.iv_no1:
			rl_update.setVisibility(View.GONE);
			break;

		case R.id.iv_yes1:
			download();
			break;
		default:
			break;
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	// 显示即时翻译
	private void showTranslate() {
		try {
			rl_convers.setBackgroundResource(R.color.blue);
			rl_collect.setBackgroundResource(R.color.blue);
			rl_transelate.setBackgroundResource(R.color.gray);
			ll_collect.setVisibility(View.GONE);

			ll_convers.setVisibility(View.GONE);

			bottompanel.setVisibility(View.GONE);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	View iv_key_zh, iv_key_ug, iv_sendBUtton;

	View rl_ch_mic, rl_ug_mic;
	View iv_speech;
	View iv_flag1, iv_flag2;

	// 会话列表
	private void showConvers() {
		try {
			rl_convers.setBackgroundResource(R.color.gray);
			rl_collect.setBackgroundResource(R.color.blue);
			rl_transelate.setBackgroundResource(R.color.blue);
			ll_collect.setVisibility(View.GONE);
			ll_convers.setVisibility(View.VISIBLE);
			bottompanel.setVisibility(View.GONE);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	private void showCollect() {
		try {
			rl_convers.setBackgroundResource(R.color.blue);
			rl_collect.setBackgroundResource(R.color.gray);
			rl_transelate.setBackgroundResource(R.color.blue);
			ll_collect.setVisibility(View.VISIBLE);
			ll_convers.setVisibility(View.GONE);
			bottompanel.setVisibility(View.GONE);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Empty input is ignored. The field is not cleared after sending, so pressing send again
	 * repeats the same request.
	 */
	private void sendWordToTrans() {
		try {
			final String origin = et_intput.getText().toString();
			if (origin != null && !origin.equalsIgnoreCase("")) {
				translate(origin);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only appends to favAdapter in memory. onResume replaces this list with the favorites loaded
	 * from DBHelper.
	 */
	public void saveAsFavorite(Item item) {
		favAdapter.appendItemToList(item);
	}

	/**
	 * Reloads history and favorites from the database each time the activity returns. If the
	 * language setting differs from isCh, the layout is set again and init() rebinds everything,
	 * including a new speech login and update check, and records the new value in isCh.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		List<Item> list = DB.getAllHistory();
		favAdapter.setList(DB.getAllFavorites());
		myAdapter.setList(list);
		// New row views, so a text size changed in the settings applies to every row.
		list_lv.setAdapter(myAdapter);
		lv_favorite.setAdapter(favAdapter);
		if (isCh != getLanguageISCH()) {
			if (getLanguageISCH()) {
				setContentView(R.layout.activity_new_tr_ch);
			} else {
				setContentView(R.layout.activity_new_tr_ch);
			}
			init();
		}

	}

	/**
	 * Bound and made visible in initViews, where a tap opens SettingActivity.
	 */
	RelativeLayout rl_settings;

}
