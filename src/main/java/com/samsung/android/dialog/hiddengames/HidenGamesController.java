/*
 * Builds the hidden-games switch list from the game model and reports changes as HiddenBusAnswer
 * events on an injected Otto bus. The bus is injected in the constructor; the three view setters
 * must then be called before init, which installs a vertical adapter with dividers and fills it.
 * Toggling a switch updates that row, posts its new state and logs it. clearAll posts an
 * unhide-and-clear-media event for every listed row and switches the screen to its empty state.
 */
package com.samsung.android.dialog.hiddengames;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.dialog.notification.access.IBaseAppSwitchEventListener;
import com.samsung.android.dialog.notification.access.recyclerview.BaseAppSwitchAdapter;
import com.samsung.android.dialog.notification.access.recyclerview.model.BaseAppSwitchModelItem;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class HidenGamesController implements IBaseAppSwitchEventListener, IDestroyable {

    private static final String TAG = HidenGamesController.class.getSimpleName();

    private IApplicationController mApplicationController;
    private BaseAppSwitchAdapter mAppSwitchAdapter;

    private TextView mNoItemsTitle;
    private RecyclerView mRecyclerView;
    private Button mClearAllButton;
    /**
     * Rows currently shown; the list is created only when populateContent finds at least one game,
     * and clearAll empties it.
     */
    private List<BaseAppSwitchModelItem> datas;

    @Inject
    Bus bus;

    public HidenGamesController(IApplicationController applicationController) {
        this.mApplicationController = applicationController;
        LauncherApplication.getLauncherComponent().inject(this);
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setNoItemsTitle(TextView mNoItemsTitle) {
        this.mNoItemsTitle = mNoItemsTitle;
    }

    public void setClearAllButton(Button mButton) {
        this.mClearAllButton = mButton;
    }

    public void init() {

        this.mAppSwitchAdapter = new BaseAppSwitchAdapter(this);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        this.mRecyclerView.setLayoutManager(mLayoutManager);

        this.mRecyclerView.setAdapter(mAppSwitchAdapter);

        // setHasFixedSize tells the RecyclerView that changes to its items don't alter its own
        // size, so it can skip re-measuring itself on updates.
        this.mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        this.mRecyclerView.addItemDecoration(dividerItemDecoration);



        this.populateContent();
    }

    private void populateContent() {
        Collection<ModelItem> hiddenAppContained = new ArrayList<>();

        List<ModelItem> allModelItems = mApplicationController.getModel().getGameModel().getAllModelItems();

        // Candidates come from two sources appended in this order: first the hidden-games group's
        // items, then every game item whose wasGameHidden flag is set.
        hiddenAppContained.addAll(mApplicationController.getModel().getGameModel().getHiddenGames().getItems());

        for (ModelItem allModelItem : allModelItems) {
                // The cast requires every item in the game model to be a GameModelItem; any other
                // type throws ClassCastException here.
                GameModelItem gameModelItem = (GameModelItem) allModelItem;
                if (gameModelItem.wasGameHidden()) {
                    hiddenAppContained.add(gameModelItem);
                }
        }
        // With no candidates, only the empty-state text is visible and the adapter is not given
        // any models.
        if (hiddenAppContained.isEmpty()) {
            mNoItemsTitle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mClearAllButton.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mClearAllButton.setVisibility(View.VISIBLE);
            mNoItemsTitle.setVisibility(View.GONE);
            datas = new ArrayList<>();

            for (ModelItem modelItem : hiddenAppContained) {
                BaseAppSwitchModelItem baseAppSwitchModelItem = new BaseAppSwitchModelItem(modelItem.getText(), modelItem.getComponentName());
                // A row's switch is on when the game model reports the game as hidden, so
                // "checked" means "hidden" throughout this controller.
                baseAppSwitchModelItem.setAllowed(((GameModelItem) modelItem).getHidden());
                baseAppSwitchModelItem.setId(modelItem.getId());
                datas.add(baseAppSwitchModelItem);
            }
            mAppSwitchAdapter.setModels(datas);

        }

    }

    @Override
    public void onItemClick(BaseAppSwitchModelItem model, boolean checked) {
        // The row's model is updated before the adapter is notified so the redraw shows the new
        // state; the event carries the row id and the checked value as the hide flag, with
        // clearMediaState false.
        model.setAllowed(checked);
        this.mAppSwitchAdapter.notifyDataSetChanged();
        this.bus.post(new HiddenBusAnswer(model.getId(), checked, false));
        GameBox.getInstance().sendLog(Category.HIDDEN_GAME, Action.SET_HIDE_GAME, checked);
    }

    void clearAll() {
        // Every row gets one event with hide false and clearMediaState true, so three rows produce
        // three posts, all sent before the list is emptied and the empty state is shown.
        for (BaseAppSwitchModelItem data : this.datas) {
            this.bus.post(new HiddenBusAnswer(data.getId(), false, true));
        }
        this.datas.clear();
        this.mAppSwitchAdapter.notifyDataSetChanged();
        mNoItemsTitle.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mClearAllButton.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Only the application controller reference is dropped here; the views, adapter and bus
        // stay referenced until the controller itself is released.
        mApplicationController = null;
    }
}
