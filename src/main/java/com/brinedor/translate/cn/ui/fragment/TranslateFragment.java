/*
 * Translate tab that shows results arriving over EventBus and offers share and speak actions for
 * the latest one. onAttach creates the presenter and registers the fragment on the default bus;
 * onDestroy unregisters it and releases the shared speech helper. TRANSLATE_OK events render a
 * translation and keep its ShareBean, QUERY_OK events go to the presenter's query path, and any
 * other event type is ignored.
 */
package com.brinedor.translate.cn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.translate.cn.R;
import com.brinedor.translate.cn.bean.ShareBean;
import com.brinedor.translate.cn.event.EventBack;
import com.brinedor.translate.cn.presenter.fragmentctrl.TranslatePresenter;
import com.brinedor.translate.cn.ui.IView;
import com.brinedor.translate.cn.ui.activity.MainActivity;
import com.brinedor.translate.cn.utils.speech.SpeechUtil;

import de.greenrobot.event.EventBus;

public class TranslateFragment extends LazyFragment implements IView,View.OnClickListener {

    private View view;

    private ShareBean mShareBean;

    /**
     * Event type codes that onEventMainThread switches on; any code that posts an EventBack must
     * use these values.
     */
    public static final int TRANSLATE_OK = 1024;

    public static final int QUERY_OK = 1025;

    private TranslatePresenter mTranslatePre;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mTranslatePre = new TranslatePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_translate , container , false);

        view.findViewById(R.id.fragment_translate_share).setOnClickListener(this);
        view.findViewById(R.id.fragment_translate_voice).setOnClickListener(this);

        mTranslatePre.initView(view);

        return view;
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBack event) {
        switch (event.getType()){
            case TRANSLATE_OK:
                mTranslatePre.translate(event.getMsg());
                // mShareBean is set only by TRANSLATE_OK; the share and voice clicks do nothing
                // until it is.
                mShareBean = event.getShare();
                break;

            case QUERY_OK:
                mTranslatePre.query(event.getMsg());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        SpeechUtil.getInstance().release();
    }

    @Override
    public void onClick(View view) {
        // Nothing is shared or spoken before a translation has arrived.
        if (mShareBean == null)
            return;
        switch (view.getId()){

            case R.id.fragment_translate_share:
                ((MainActivity)getActivity()).share(mShareBean.getFromText() , mShareBean.getToText() , mShareBean.getFromDetect() , mShareBean.getToDetect());
                break;

            case R.id.fragment_translate_voice:
                SpeechUtil.getInstance().notifyNewMessage(mShareBean.getToText());
                break;
        }
    }
}
