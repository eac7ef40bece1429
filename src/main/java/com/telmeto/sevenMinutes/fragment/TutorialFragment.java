/*
 * Shows one exercise's tutorial page: a description, a frame animation built from an action index,
 * and a button that opens a video for that action. onResume rebuilds the animation each time and
 * queues message 2, so AnimationHandler starts it 500 ms later.
 */
package com.telmeto.sevenMinutes.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.AnimationFactory;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

public class TutorialFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private so AnimationHandler can read and start it; it is replaced on every resume.
     */
    AnimationDrawable animation;
    private int actionIndex;
    private String videoName;
    private String description;
    private ImageView actionImage;
    private final int animationMessage = 2;
    /**
     * The handler holds a reference to this fragment, so a queued delayed message keeps the
     * fragment reachable until the message is handled.
     */
    private Handler handler = new AnimationHandler(this);

    public TutorialFragment() {
    }

    public static TutorialFragment newInstance(int index) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because initViews copies the description into its text
     * view only once. The index and video name are read later, in onResume and onClick.
     */
    public void setData(int actionIndex, String videoName, String describe) {
        this.actionIndex = actionIndex;
        this.videoName = videoName;
        this.description = describe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        actionImage = (ImageView) view.findViewById(R.id.action);
        ((TextView) view.findViewById(R.id.describe)).setText(description);
        view.findViewById(R.id.video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video:
                AnalyticsUtils.trackEvent(getActivity(), "教程页面", "查看在线视频", "");
                AppUtils.openVideo(getActivity(), videoName, actionIndex);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animation = AnimationFactory.createAnimation(getActivity(), this.actionIndex);
        // If createAnimation returns null, the image is cleared and no message is sent.
        actionImage.setImageDrawable(animation);
        if (animation != null && !animation.isRunning()) {
            handler.sendEmptyMessageDelayed(animationMessage, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
