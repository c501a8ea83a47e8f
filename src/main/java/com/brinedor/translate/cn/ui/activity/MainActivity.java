/*
 * Runs the main translation screen: the user types or shares text, picks source and target
 * languages from a popup list, and results come back asynchronously. Clicks and the text watcher
 * ask MainPresenter to load data or translate, and replies return as EventBack posts on the
 * EventBus, handled in onEventMainThread by the EVENT_* code given to loadData. The
 * supported-language list mList is cached as JSON in shared preferences and is shared by
 * detectFull, detectShort and initChooseID, which convert between display names, base codes and
 * popup row positions. A translation normally runs detect, then translate, then query, with each
 * step started from the reply to the one before.
 */
package com.brinedor.translate.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.request.AdRequest;
import com.brinedor.adcommon.view.AdViewPager;
import com.brinedor.fiverate.Constants;
import com.brinedor.fiverate.FiveRateDialog;
import com.brinedor.fiverate.TCommonUtils;
import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.adapter.RecommendAdapter;
import com.brinedor.translate.cn.adapter.TranslateAdapter;
import com.brinedor.translate.cn.base.BaseActivity;
import com.brinedor.translate.cn.bean.Historybean;
import com.brinedor.translate.cn.bean.RecommendBean;
import com.brinedor.translate.cn.bean.ShareBean;
import com.brinedor.translate.cn.bean.TranslateBean;
import com.brinedor.translate.cn.constant.Api;
import com.brinedor.translate.cn.constant.ApiImpl;
import com.brinedor.translate.cn.db.DbHelper;
import com.brinedor.translate.cn.event.EventBack;
import com.brinedor.translate.cn.presenter.activityctrl.MainPresenter;
import com.brinedor.translate.cn.ui.IView;
import com.brinedor.translate.cn.ui.fragment.TranslateFragment;
import com.brinedor.translate.cn.utils.Count.FlurryUtils;
import com.brinedor.translate.cn.utils.SystemUtils.LocalUtils;
import com.brinedor.translate.cn.utils.parse.JsonUtil;
import com.brinedor.translate.cn.utils.speech.SpeechUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity implements IView, View.OnClickListener {
    private ImageView mSetting;
    private ImageView mTranslate;
    private ImageView mVoice;
    private EditText mInput;
    /**
     * Input text with each newline or carriage return replaced by a space; this is what detection,
     * translation, speech and history all receive.
     */
    private String mTranslateText;
    private TextView mFrom;
    private TextView mTo;
    private ImageView mDelete;
    private ListView mSupportList;
    private PopupWindow mPopup;
    private PopupWindow mWidgetPopup;
    private List<TranslateBean> mList;
    /**
     * Key under FIRST_START recording that the first-run notify popup has been shown.
     */
    public final String SP_NOTIFY = "NOTIFY_WARN";
    private PopupWindow mNotifyPopup;
    private ProgressBar mLoadList;
    private ProgressBar mLoad;
    private final int MSG_INIT = 2016;
    /**
     * Request codes passed to loadData and returned by EventBack.getType, so onEventMainThread
     * knows which request a reply answers. EVENT_TRANSLATE is never passed to loadData here; only
     * its replies are handled.
     */
    private final int EVENT_LIST = 1;
    public final int EVENT_TRANSLATE = 2;
    private final int EVENT_QUERY = 3;
    private TranslateAdapter mSupportAdapter;
    private final int EVENT_QUERY_TRANSLATE = 4;
    /**
     * Row positions highlighted in the language popup. mFromChooseID 0 means auto-detect. Being
     * static, they are shared by every instance of this activity.
     */
    private static int mFromChooseID;
    private static int mToChooseID;
    /**
     * Pseudo-language holding the auto-detect label. It sits at row 0 of mList while the source
     * popup is in use and is removed when the target popup opens.
     */
    private TranslateBean mDetect;
    /**
     * Base language codes sent to the API, kept in step with the display names in mTo and mFrom.
     */
    private String mToLanguage;
    private String mFromLanguage;
    private ImageView mExchange;
    private AdViewPager adViewPager;
    private List<RecommendBean> recommendModels;
    private RecyclerView mRecommentView;
    private TextView mWidget;
    private MainPresenter mPresenter;

    // Runs the view/data/controller setup once the decor view has been laid out
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT:
                    initView();
                    initData();
                    initCtrl();
                    // A shared text goes into the input once its TextWatcher is attached, so it is
                    // ready to translate as typed text is.
                    getShare();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPresenter = new MainPresenter(this);
        // Posting to the decor view defers setup until the view hierarchy is attached, and the
        // handler then runs the init steps in order.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_INIT);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryUtils.onStartSession(this);
        // Each time the screen becomes visible, the source goes back to auto-detect.
        mFromChooseID = 0;
        // The clipboard service is restarted only when the user has turned it on in settings.
        if (getBooleanSP(SERVICE_SP, SP_SERVICE_START))
            startClipboard();

    }

    @Override
    protected void initView() {
        mFrom = (TextView) findViewById(R.id.translate_title_first);
        mTo = (TextView) findViewById(R.id.translate_title_to);
        mDelete = (ImageView) findViewById(R.id.activity_main_delete);
        mSetting = (ImageView) findViewById(R.id.translate_title_setting);
        mTranslate = (ImageView) findViewById(R.id.activity_main_translate);
        mInput = (EditText) findViewById(R.id.activity_main_text);
        mVoice = (ImageView) findViewById(R.id.activity_main_voice);
        mLoadList = (ProgressBar) findViewById(R.id.translate_title_loading);
        mLoad = (ProgressBar) findViewById(R.id.activity_main_loading);
        mExchange = (ImageView) findViewById(R.id.translate_title_change);
        adViewPager = (AdViewPager) findViewById(R.id.activity_main_ad);
        mRecommentView = (RecyclerView) findViewById(R.id.activity_main_recommend);
        mWidget = (TextView) findViewById(R.id.translate_title_widget);

        // Only this title's click target is wired here; the other listeners are set in initCtrl,
        // after initData has run.
        findViewById(R.id.translate_title_from).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Counts app opens toward the rating prompt, then handles the first-run notify popup.
        showFiveRate();
        startDetect();
        // Registering before the loadData calls below means the EVENT_LIST reply has a subscriber
        // to reach.
        EventBus.getDefault().register(this);
        // A null result means there is no usable cached list, so it is fetched and the target
        // title is filled in when the EVENT_LIST reply arrives.
        mList = JsonUtil.parseSupport(getStringSP(SP_LANGUAGE));
        // The target defaults to the device language. detectFull turns that code into a display
        // name, or null if the list has no matching base code.
        mToLanguage = LocalUtils.getLocalLanguage();
        if (mList == null)
            mPresenter.loadData(ApiImpl.getTranslateLanguage(), EVENT_LIST);
        else {
            String text = detectFull(mToLanguage);
            mTo.setText(text);
            mLoadList.setVisibility(View.GONE);
            mTo.setVisibility(View.VISIBLE);
            initChooseID(1, text);
        }
        // Fragment 0 is the one shown for empty input, and fragment 1 the one shown while a
        // translation is pending.
        mPresenter.replaceFragment(0);
        initAD();
        initRecomment();
    }

    @Override
    protected void initCtrl() {
        mInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // For example, "a\r\nb" becomes "a  b", with two spaces, because \r and \n are
                // each replaced separately.
                mTranslateText = String.valueOf(s);
                if (mTranslateText != null && !"".equals(mTranslateText)) {
                    Pattern p = Pattern.compile("\n|\r");
                    Matcher m = p.matcher(mTranslateText);
                    mTranslateText = m.replaceAll(" ");
                }
                // The check uses the raw text s, so input that is only newlines still counts as
                // non-empty.
                if (TextUtils.isEmpty(s)) {
                    mTranslate.setVisibility(View.INVISIBLE);
                    mDelete.setVisibility(View.GONE);
                    mVoice.setVisibility(View.GONE);
                    mLoad.setVisibility(View.GONE);
                    // Clearing the input, including through the delete button, hides the action
                    // icons and goes back to fragment 0.
                    mPresenter.replaceFragment(0);
                } else {
                    mTranslate.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mVoice.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        mSetting.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mTranslate.setOnClickListener(this);
        mTo.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mExchange.setOnClickListener(this);
        mWidget.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_title_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_delete:
                // Emptying the field fires the TextWatcher, which resets the controls.
                mInput.setText("");
                break;
            case R.id.activity_main_translate:
                hideSoftInput();
                mTranslate.setVisibility(View.INVISIBLE);
                mLoad.setVisibility(View.VISIBLE);
                mPresenter.replaceFragment(1);
                // Translation always begins with language detection. The EVENT_QUERY_TRANSLATE
                // reply then starts the actual translate call.
                mPresenter.loadData(ApiImpl.detectText(mTranslateText), EVENT_QUERY_TRANSLATE);
                break;
            case R.id.popup_notify_ok:
                notifyTranslate();
                mNotifyPopup.dismiss();
                // Accepting the notify popup starts notify translation and stores the setting, so
                // startDetect restarts it on later launches.
                putBooleanSP(SET_SP, SettingActivity.SP_SETTING, true);
                break;
            case R.id.translate_title_to:
                hideSoftInput();
                // When the list failed to load, tapping the target title retries the fetch and
                // shows the spinner in place of the title.
                if (mList == null) {
                    mLoadList.setVisibility(View.VISIBLE);
                    mTo.setVisibility(View.GONE);
                    mPresenter.loadData(ApiImpl.getTranslateLanguage(), EVENT_LIST);
                } else {
                    // The target list must not offer auto-detect, which is why initChooseID shifts
                    // target positions down by one while mDetect is in the list.
                    if (mList.contains(mDetect))
                        mList.remove(mDetect);
                    initPopupWindow(R.id.translate_title_to);
                    mPopup.showAsDropDown(v, (int) dpToPx(getResources().getDimension(R.dimen.popup_right)), 0);
                    mSupportAdapter.updata(mList);
                    // Highlights the current target row after the adapter has the updated list.
                    mSupportAdapter.chooseUpdata(mToChooseID);
                }
                break;
            case R.id.popup_notify_not:
                mNotifyPopup.dismiss();
                break;
            case R.id.activity_main_voice:
                SpeechUtil.getInstance().notifyNewMessage(mTranslateText);
                break;
            case R.id.translate_title_change:
                hideSoftInput();
                // The swap needs the list to map display names back to base codes.
                if (mList == null)
                    toast(getString(R.string.translate_alert));
                else {
                    String from = mFrom.getText().toString();
                    String to = mTo.getText().toString();
                    // If the source is the auto-detect label, the target is left as it was and
                    // only the source takes the old target. For example, auto-detect/French
                    // becomes French/French. Either way the text goes through detection again, and
                    // the reply handler then replaces mFromLanguage with the detected code.
                    if (!getString(R.string.translate_title_from).equals(from)) {
                        mTo.setText(from);
                        initChooseID(1, from);
                        mToLanguage = detectShort(from);
                    }
                    mFrom.setText(to);
                    initChooseID(0, to);
                    mFromLanguage = detectShort(to);
                    mTranslate.setVisibility(View.INVISIBLE);
                    mLoad.setVisibility(View.VISIBLE);
                    mPresenter.replaceFragment(1);
                    mPresenter.loadData(ApiImpl.detectText(mTranslateText), EVENT_QUERY_TRANSLATE);
                }
                break;
            case R.id.translate_title_from:
                hideSoftInput();
                if (mList == null)
                    toast(getString(R.string.translate_alert));
                else {
                    // The auto-detect entry is created once and put back at row 0 each time the
                    // source popup opens.
                    if (mDetect == null) {
                        mDetect = new TranslateBean();
                        mDetect.setLanguage(getString(R.string.translate_title_from));
                    }
                    if (!mList.contains(mDetect))
                        mList.add(0, mDetect);
                    initPopupWindow(R.id.translate_title_from);
                    mPopup.showAsDropDown(v, (int) dpToPx(getResources().getDimension(R.dimen.popup_left)), 0);
                    mSupportAdapter.updata(mList);
                    mSupportAdapter.chooseUpdata(mFromChooseID);
                }
                break;
            case R.id.translate_title_widget:
                // The widget popup is built once and reused. Its dismiss listener undoes the
                // dimming applied just before it is shown.
                if (mWidgetPopup == null) {
                    mWidgetPopup = initPopup(R.layout.popup_widget);
                    mWidgetPopup.getContentView().findViewById(R.id.popup_widget_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mWidgetPopup.isShowing())
                                mWidgetPopup.dismiss();
                        }
                    });
                    mWidgetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha(1f);
                        }
                    });
                }
                setWindowAlpha(0.3f);
                hideSoftInput();
                mWidgetPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The popup, its list and its adapter are created on the first call only. The item listener is
     * set again on every call so that the captured id matches the title that opened the popup.
     */
    protected void initPopupWindow(@NonNull int id) {
        if (mPopup == null) {
            mPopup = initPopup(R.layout.popup_init);
            mPopup.setBackgroundDrawable(new ColorDrawable());
            mSupportList = (ListView) mPopup.getContentView().findViewById(R.id.popup_init_listview);
            mSupportAdapter = new TranslateAdapter(this);
            mSupportList.setAdapter(mSupportAdapter);
        }
        mSupportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // Moves the highlight to the tapped row before dismissing.
                mSupportAdapter.chooseUpdata(position);
                if (mPopup != null && mPopup.isShowing())
                    mPopup.dismiss();
                switch (id) {
                    case R.id.translate_title_from:
                        // The position is stored as given, so row 0 here is the auto-detect entry
                        // that was inserted when the popup opened.
                        mFromChooseID = position;
                        mFrom.setText(mList.get(position).getLanguage());
                        mFromLanguage = detectShort(mFrom.getText().toString());
                        mTranslate.setVisibility(View.INVISIBLE);
                        mLoad.setVisibility(View.VISIBLE);
                        mPresenter.replaceFragment(1);
                        // Row 0 is auto-detect; a chosen language is translated from directly.
                        if (position == 0)
                            mPresenter.loadData(ApiImpl.detectText(mTranslateText), EVENT_QUERY_TRANSLATE);
                        else
                            mPresenter.translate(mTranslateText, mFromLanguage, mToLanguage);
                        break;
                    case R.id.translate_title_to:
                        mToChooseID = position;
                        mTo.setText(mList.get(position).getLanguage());
                        // The new target code comes from the display name, and an unknown name
                        // yields null.
                        mToLanguage = detectShort(mTo.getText().toString());
                        mTranslate.setVisibility(View.INVISIBLE);
                        mLoad.setVisibility(View.VISIBLE);
                        mPresenter.replaceFragment(1);
                        // While the source is auto-detect, a new target re-runs detection;
                        // otherwise the text is translated directly with the stored codes.
                        if (mFromChooseID == 0) {
                            mPresenter.loadData(ApiImpl.detectText(mTranslateText), EVENT_QUERY_TRANSLATE);
                        } else

                            mPresenter.translate(mTranslateText, mFromLanguage, mToLanguage);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected void getShare() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only a plain-text ACTION_SEND is handled. Any other action or type leaves the input
        // unchanged.
        if (action != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_SEND:
                    if (!type.isEmpty() && type.equals("text/plain")) {
                        // A shared text is always detected, since its language is unknown.
                        mFromChooseID = 0;
                        mInput.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
                    }
                    break;

            }
        }
    }

    /**
     * Returns the display name for a base code by a linear scan of mList, or null when there is no
     * match. If the list is missing, it starts a fetch and returns null, and the EVENT_LIST reply
     * calls it again.
     */
    protected String detectFull(String text) {
        if (mList != null) {
            for (TranslateBean translate : mList)
                if (text.equals(translate.getBase())) {
                    return translate.getLanguage();
                }
            return null;
        }
        mPresenter.loadData(ApiImpl.getTranslateLanguage(), EVENT_LIST);
        return null;
    }

    private void showFiveRate() {
        // The prompt is shown at most once. Until then, each call increments the stored open
        // count, and the dialog appears on the first call where that count has reached the
        // threshold.
        if (!getBooleanSP(FIVESTART_SP, Constants.HAS_SHOW_FIVE_RATE)) {
            int startNumber = getIntSP(START_SP, Constants.OPEN_APP_NUM);
            if (startNumber >= Constants.POPP_UP_RATE_THRESHOLD) {

                FiveRateDialog.Builder builder = new FiveRateDialog.Builder(this);
                builder.setNegativeButton(0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton(1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any failure opening the store page is caught and ignored.
                        try {
                            String pkgName = TCommonUtils.getPackageName(MainActivity.this);
                            TCommonUtils.startGooglePlay(pkgName, MainActivity.this);

                        } catch (Throwable e) {
                        }
                    }
                });
                builder.show();
                // The shown flag is stored right after show(), so the prompt never returns
                // whichever button is pressed.
                putBooleanSP(FIVESTART_SP, Constants.HAS_SHOW_FIVE_RATE, true);

            } else {
                putIntSP(START_SP, Constants.OPEN_APP_NUM, startNumber + 1);
            }
        }
    }

    /**
     * The inverse of detectFull: returns the base code for a display name, or null. With no list,
     * it likewise starts a fetch and returns null.
     */
    protected String detectShort(String text) {
        if (mList != null) {
            for (TranslateBean translate : mList)
                if (text.equals(translate.getLanguage())) {
                    return translate.getBase();
                }
            return null;
        }
        mPresenter.loadData(ApiImpl.getTranslateLanguage(), EVENT_LIST);
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryUtils.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in initData, so no event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        SpeechUtil.getInstance().release();
        // Dismissing the widget popup keeps its window from staying attached after the activity is
        // gone.
        if (mWidgetPopup != null)
            mWidgetPopup.dismiss();
    }

    protected void startDetect() {
        // On the very first run, the clipboard service starts and the notify popup asks whether to
        // enable notify translation. On later runs, notify translation starts only if the user
        // accepted.
        if (!getBooleanSP(FIRST_START, SP_NOTIFY)) {
            startClipboard();
            mNotifyPopup = initPopup(R.layout.popup_notify);
            View contentView = mNotifyPopup.getContentView();
            // Outside touches don't close the popup, so it ends only through one of its two
            // buttons.
            mNotifyPopup.setOutsideTouchable(false);
            contentView.findViewById(R.id.popup_notify_not).setOnClickListener(this);
            contentView.findViewById(R.id.popup_notify_ok).setOnClickListener(this);
            mNotifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            setWindowAlpha(0.3f);
            hideSoftInput();
            mNotifyPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            // The flag is written as soon as the popup is shown, so it appears once even if the
            // app closes before either button is pressed.
            putBooleanSP(FIRST_START, SP_NOTIFY, true);
        } else if (getBooleanSP(SET_SP, SettingActivity.SP_SETTING))
            notifyTranslate();
    }

    /**
     * EventBus delivers EventBack posts here on the main thread, so views can be updated directly.
     * The type selects which request the reply answers.
     */
    public void onEventMainThread(EventBack back) {
        EventBack event;
        switch (back.getType()) {
            case EVENT_LIST:
                mLoadList.setVisibility(View.GONE);
                mTo.setVisibility(View.VISIBLE);
                // On failure, mList stays null and the title shows a retry text, so tapping it
                // fetches again.
                if (!back.getState()) {
                    mTo.setText(getString(R.string.get_list_again));
                    toast(getString(R.string.get_list_fail));
                } else {
                    // The raw JSON is cached before parsing so the next launch can skip the fetch.
                    putStringSP(SP_LANGUAGE, back.getMsg());
                    mList = JsonUtil.parseSupport(back.getMsg());
                    String text = detectFull(mToLanguage);
                    mTo.setText(text);
                    initChooseID(1, text);

                }
                break;
            case EVENT_TRANSLATE:
                mTranslate.setVisibility(View.VISIBLE);
                mLoad.setVisibility(View.GONE);
                // Every translate reply first restores the translate icon and hides the spinner,
                // whatever its outcome.
                if (mList == null)
                    toast(getString(R.string.translate_fail));
                else if (back.getState()) {
                    String translate = JsonUtil.parseTranslate(back.getMsg());
                    // Only a non-empty translation is saved to history, announced to subscribers
                    // and followed by a query; any other reply just ends the loading.
                    if (translate != null && !translate.isEmpty()) {
                        Historybean historybean = new Historybean();
                        // History stores display names, while the share bean stores base codes;
                        // historyToTranslate maps the names back to codes.
                        historybean.setFromText(mTranslateText);
                        historybean.setToText(translate);
                        historybean.setFromDetect(mFrom.getText().toString());
                        historybean.setToDetect(mTo.getText().toString());
                        DbHelper.getInstance().addData(historybean);
                        ShareBean share = new ShareBean();
                        share.setFromText(mInput.getText().toString());
                        share.setToText(translate);
                        share.setToDetect(mToLanguage);
                        share.setFromDetect(mFromLanguage);
                        event = new EventBack();
                        // TRANSLATE_OK carries the translation to subscribers. The follow-up
                        // query reply is posted again as QUERY_OK under EVENT_QUERY.
                        event.setType(TranslateFragment.TRANSLATE_OK);
                        event.setMsg(translate);
                        event.setState(true);
                        event.setShare(share);
                        EventBus.getDefault().post(event);
                        // The query uses the codes current when the translation finished.
                        mPresenter.loadData(ApiImpl.queryText(mTranslateText, mFromLanguage, mToLanguage), EVENT_QUERY);
                    }
                }
                break;
            case EVENT_QUERY:
                if (back.getState()) {
                    event = new EventBack();
                    event.setType(TranslateFragment.QUERY_OK);
                    event.setMsg(back.getMsg());
                    event.setState(true);
                    EventBus.getDefault().post(event);
                }
                break;
            case EVENT_QUERY_TRANSLATE:
                // A failed detection ends the loading like a missing list does.
                if (mList == null || !back.getState()) {
                    mLoad.setVisibility(View.GONE);
                    mTranslate.setVisibility(View.VISIBLE);
                    toast(getString(R.string.translate_fail));
                } else {
                    // The detected value is a base code and becomes the source code for the
                    // translation.
                    String language = JsonUtil.parseDetect(back.getMsg());
                    if (language != null && !language.isEmpty()) {
                        mFromLanguage = language;
                        // Translation starts even if detectFull finds no display name, because it
                        // uses the code kept in mFromLanguage.
                        language = detectFull(language);
                        mPresenter.translate(mTranslateText, mFromLanguage, mToLanguage);
                        // The source title shows the detected language only in auto-detect mode; a
                        // source chosen by the user keeps its label.
                        if (mFromChooseID == 0) {
                            mFrom.setText(language);
                            initChooseID(0, language);
                        }
                    } else {
                        // An empty detection result puts the source back to auto-detect and ends
                        // the loading.
                        mFromChooseID = 0;
                        mFrom.setText(getString(R.string.translate_title_from));
                        mLoad.setVisibility(View.GONE);
                        mTranslate.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }


    private void initAD() {
        // Two ad requests of different channel types are handed to the pager together.
        List<AdRequest> adRequests = new ArrayList<>();
        adRequests.add(new AdRequest.Builder().setType(AdManager.CHANNEL_DU).setId("YOUR_AD_ID").build());
        adRequests.add(new AdRequest.Builder().setType(0).setId(Api.AD_ID_FACEBOOK).build());
        adViewPager.requestAds(adRequests);
    }


    private void initRecomment() {
        recommendModels = new ArrayList<>();
        // The arrays are parallel: index i of each describes the same recommended app. The loop is
        // bounded by imgs.length, so every other array needs at least that many entries.
        String pkgs[] = {
                "com.emoji.input.gif.theme.keyboard",
                "cm.clean.master.ram.du.speed.booster",
                "com.brinedor.applock",
                "com.brinedor.locker",

        };
        String imgs[] = {
                "file:///android_asset/recommend/keyboard.png",
                "file:///android_asset/recommend/antivirus.png",
                "file:///android_asset/recommend/applock.png",
                "file:///android_asset/recommend/lock_screen.png",
        };
        String urls[] = {
                "https://ad.apps.fm/U38vbx0_KuP2_5kUGNI3Zq5px440Px0vtrw1ww5B54zY4NlYw3LGXK8XrIj9oRONf0xYGGL0ogdBfUWPt9Kz_ez70YSEc0jnIeMYflcam1N5fUe0EbDB36efThyn9a4B",
                "https://ad.apps.fm/qI2A8UA_C4hb2iWvZ3AyI7o7QfypaP0Jq7Agnq0HDYnD8QvtBCzBKTDQLwzxrtdxb2tP1Zmfn6DaRMnZRbm36vabmFRy9TMv-HvubX4j2tNHFi3zJpfIwrvR_KEJYcwA",
                "https://ad.apps.fm/rlAkzEeGto0rXqXWDXbF1a5px440Px0vtrw1ww5B54yZhYEIEzdcxCOnyV6RFyDJ9puYVHL1My_4e-5tfiPa00cWLfMml8jCu9H8oQlhzAA",
                "https://ad.apps.fm/VSyViPxS3K4Ztju9g41HJK5px440Px0vtrw1ww5B54xb30c4GH5fG3CQu3ZH4tSLm5a5LnBQKB22TkMnWG93oeFW6hfeJx8O8aPeS4UVS4U",

        };
        String titles[] = {
                "Emoji Keyboard",
                "Antivirus",
                "AppLock",
                "Lock Screen"
        };
        String descs[] = {
                "Cute emoji keyboard with variety of themes and GIFs.",
                "Must-have app! Easier to Clean RAM and Reduce Power Consuming.",
                "A smart privacy guard , is designed to lock apps \uff01",
                "The most powerful lock screen in the world"
        };
        RecommendBean recommendModel = null;
        for (int i = 0; i < imgs.length; i++) {
            recommendModel = new RecommendBean.Builder()
                    .setTitle(titles[i])
                    .setDesc(descs[i])
                    .setPackageName(pkgs[i])
                    .setUrl(urls[i])
                    .setImgUrl(imgs[i])
                    .build();
            recommendModels.add(recommendModel);
        }
        // A horizontal list, so the divider sits to the right of each item.
        mRecommentView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecommentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable drawable = getResources().getDrawable(R.drawable.recommend_icon_style_divide);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int top = parent.getPaddingTop();
                final int bottom = parent.getHeight() - parent.getPaddingBottom();


                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider starts at the child's right edge plus its margin and runs the
                    // full padded height. Its width is the drawable's intrinsic height.
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + drawable.getIntrinsicHeight();
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves the drawable's intrinsic width to the right of each item, so an
                // intrinsic width of 2px leaves a 2px gap.
                outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
            }
        });
        mRecommentView.setAdapter(new RecommendAdapter(this, recommendModels));
    }


    // Maps a language name to its popup row; the "from" list carries the auto-detect entry at position 0, the "to" list doesn't
    private void initChooseID(int id, String language) {
        // With list [auto-detect, English, French] and "French" found at i=2, the source gets 2
        // and the target gets 1. Without the auto-detect row, [English, French] finds French at
        // i=1 and gives the same 2 and 1. A name that isn't found leaves both IDs unchanged.
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).getLanguage().equals(language)) {
                switch (id) {
                    case 0:
                        if (mDetect != null && mList.contains(mDetect))
                            mFromChooseID = i;
                        else
                            mFromChooseID = i + 1;
                        break;
                    case 1:
                        if (mDetect != null && mList.contains(mDetect))
                            mToChooseID = i - 1;
                        else
                            mToChooseID = i;
                        break;
                    default:
                        break;
                }
                // Stops at the first row whose name matches.
                break;
            }
        }
    }

    /**
     * Restores a history entry into the screen: text, both titles, their codes and the popup
     * highlights, then re-runs detection as the translate button does.
     */
    public void historyToTranslate(Historybean bean) {
        // setText fires the TextWatcher, which also shows the input controls. mTranslateText is
        // then set from the raw text, keeping any newlines.
        mInput.setText(bean.getFromText());
        mTranslateText = bean.getFromText();
        mFrom.setText(bean.getFromDetect());
        mTo.setText(bean.getToDetect());
        // detectShort returns null for names not in the current list, and can start a list fetch
        // if mList is null.
        mFromLanguage = detectShort(bean.getFromDetect());
        mToLanguage = detectShort(bean.getToDetect());
        mTranslate.setVisibility(View.GONE);
        mLoad.setVisibility(View.VISIBLE);
        initChooseID(0, bean.getFromDetect());
        initChooseID(1, bean.getToDetect());
        mPresenter.replaceFragment(1);
        // The detection reply replaces mFromLanguage with the detected code, then translates into
        // the restored target.
        mPresenter.loadData(ApiImpl.detectText(mTranslateText), EVENT_QUERY_TRANSLATE);
    }

}
