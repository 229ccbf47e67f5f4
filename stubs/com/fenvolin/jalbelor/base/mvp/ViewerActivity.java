// Stand-in for the host MVP framework: the activity that shows a contract's viewer. setContentView
// ("contract$viewer") gets the plug-in's ContractManifest (<package>.ContractManifest), the viewer class
// of the contract, and the presenter from the Flyer_<Viewer> beside it; attaches them to each other and
// shows the viewer as the page, below an app bar when the viewer's settings ask for one. Back presses,
// results of pages started from here and new intents (messages from other pages) go to the viewer.
package com.fenvolin.jalbelor.base.mvp;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvolin.jalbelor.base.ui.activity.BaseCompatActivity;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.mvp.ContractInternal;
import com.fenvolin.lib.mvp.itfc.IContractManifest;
import com.fenvolin.lib.mvp.itfc.IViewer;
import com.fenvolin.lib.mvp.itfc.IViewerFlyer;

public class ViewerActivity extends BaseCompatActivity {
    private ViewerFragment<?> mViewer;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setContentView(String contractSign) {
        int split = contractSign.indexOf('$');
        BasePresenter presenter;
        try {
            IContractManifest manifest = (IContractManifest) Class.forName(getPackageName() + ".ContractManifest")
                    .getConstructor(ContractInternal.class).newInstance(new ContractInternal() {
                    });
            Class<? extends IViewer> viewerClass = manifest.getSign(contractSign.substring(0, split))
                    .getViewer(contractSign.substring(split + 1));
            mViewer = (ViewerFragment<?>) viewerClass.getDeclaredConstructor().newInstance();
            String name = viewerClass.getName();
            String simpleName = viewerClass.getSimpleName();
            IViewerFlyer<?> flyer = (IViewerFlyer<?>) Class.forName(name.substring(0, name.length()
                    - simpleName.length()) + "Flyer_" + simpleName).getDeclaredConstructor().newInstance();
            presenter = (BasePresenter) flyer.getPresenter();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(contractSign, e);
        }
        presenter.mArguments = getIntent().getExtras();
        presenter.onAttachViewer(mViewer);
        ((ViewerFragment) mViewer).mPresenter = presenter;

        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setPageContentView(container, ButterFork.contentView(mViewer), null);
        getSupportFragmentManager().beginTransaction().add(container.getId(), mViewer).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (!mViewer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the fragment's own requests carry its index in the high bits and reach it through super
        if ((requestCode >> 16) == 0) {
            mViewer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mViewer.handleMessage(intent);
    }
}
