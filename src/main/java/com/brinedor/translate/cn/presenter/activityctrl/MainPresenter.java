/*
 * Presenter for MainActivity that forwards URLs to a MainModel, swaps the history and translate
 * fragments into the main container, and checks input before starting a translation. Results do
 * not come back through this class: the model posts them on the EventBus with the type passed to
 * loadData. The fragment manager and both fragments are created lazily and then reused. The ad
 * container is shown only while the translate fragment is displayed.
 */
package com.brinedor.translate.cn.presenter.activityctrl;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.constant.ApiImpl;
import com.brinedor.translate.cn.model.Imodel;
import com.brinedor.translate.cn.model.activityModel.MainModel;
import com.brinedor.translate.cn.presenter.Ipresenter;
import com.brinedor.translate.cn.ui.IView;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.ui.fragment.HistoryFragment;
import com.brinedor.translate.cn.ui.fragment.TranslateFragment;
import com.brinedor.translate.cn.utils.Count.FlurryUtils;

import java.util.Map;

/**
 * MainActivity的中介者
 */
public class MainPresenter implements Ipresenter {

    //用于执行逻辑事务的Model层
    private Imodel mModel;
    //View层
    private MainActivity mMain;
    private HistoryFragment mHistoryFragment;
    private TranslateFragment mTranslateFragment;
    private FragmentManager mFragmentManger;
    private RelativeLayout mAdGroup;


    /**
     * The view must be a MainActivity or the cast throws. Its layout must already contain the ad
     * container, since replaceFragment uses mAdGroup without a null check.
     */
    public MainPresenter(IView ui){
        mMain = (MainActivity) ui;
        mModel = new MainModel();
        mAdGroup = (RelativeLayout) mMain.findViewById(R.id.activity_main_adGroup);
    }

    /**
     * 执行网络请求
     * @param url 请求的url
     * @param type 请求数据的类型
     */
    @Override
    public void loadData(final String url,final int type) {
        mModel.loadData(url, type);
    }

    /**
     *
     * @param type
     *            点击标签的种类 (0: 历史, 1: 翻译)
     */
    //选项卡切换逻辑
    //执行Fragment的切换
    public void replaceFragment(int type) {
        if(mFragmentManger==null){
            mFragmentManger = mMain.getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = mFragmentManger.beginTransaction();
        // A type other than 0 or 1 matches no case, so the transaction is never committed and the
        // screen stays as it is.
        switch (type){
            case 0:
                if(mHistoryFragment==null){
                    mHistoryFragment = new HistoryFragment();
                }
                mAdGroup.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.activity_main_fragment,mHistoryFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                if(mTranslateFragment==null){
                    mTranslateFragment = new TranslateFragment();
                }
                mAdGroup.setVisibility(View.VISIBLE);
                fragmentTransaction.replace(R.id.activity_main_fragment, mTranslateFragment);
                fragmentTransaction.commit();
                break;
        }
    }
    /**
     * 初始化语言列表
     */
    public void initListLanguage(){


    }
    public void translate(String text,String fromLanguage,String toLanguage){
        // Null or empty text returns quietly with no toast, while a missing source or target
        // language shows the translate_alert string.
        if(text!=null&&!text.isEmpty()){
            if(fromLanguage != null && !fromLanguage.isEmpty()){
                if(toLanguage != null && !toLanguage.isEmpty()){
                    //发送翻译请求
                    String url = ApiImpl.translateText(text, fromLanguage, toLanguage);
                    // EVENT_TRANSLATE marks a translation request in the EventBack the model posts.
                    loadData(url, mMain.EVENT_TRANSLATE);
                    // The analytics event is logged right after the request is handed to the
                    // model, outside its callback, so it is counted whatever the reply.
                    Map<String,String> map = new ArrayMap<>();
                    map.put("FromText",text);
                    map.put("FromLanguage",fromLanguage);
                    map.put("ToLanguage",toLanguage);
                    FlurryUtils.eventCount("Translate",map);
                }else {
                    mMain.toast(mMain.getResources().getString(R.string.translate_alert));
                }
            }else {
                mMain.toast(mMain.getResources().getString(R.string.translate_alert));
            }
        }
    }
}
