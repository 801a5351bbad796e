/*
 * Drives a day-of-week picker dialog. Row 0 is "every day" and rows 1 onward are Monday through
 * Sunday, and they are mirrored to and from the tuner model's week schedule. afterAttach loads the
 * schedule into the rows, and onDayClick keeps the every-day row consistent with the weekday rows.
 * Apply writes the weekday rows back and navigates back, while cancel navigates back without
 * saving. List refreshes are posted to the application handler rather than run inline.
 */
package com.samsung.android.dialog.days;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.dialog.compnent.controller.BaseDialogController;
import com.samsung.android.dialog.days.model.DayRowModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.game.main.model.GameTunerModel;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.LinkedList;
import java.util.List;

public class DaysDialogController extends BaseDialogController<DaysDialogView>
        implements IDaysDialogEventListener {
    private DaysDialogListAdapter mDialogAdapter;
    private GameTunerModel mTunerModel;
    /**
     * Position of the every-day row in the adapter list, matching the first row added in
     * createDaysModel.
     */
    private static int EVERYDAY_ITEM_ID = 0;

    public DaysDialogController(IApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    protected void initAdapter() {
        // The row titles come from resources here, but their checked states are only filled in
        // later by populateDaysModel.
        mDialogAdapter = new DaysDialogListAdapter(createDaysModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_days_dialog;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mDialogAdapter;
    }

    @Override
    public EViewType getType() {
        return EViewType.DaysPickerDialog;
    }

    @NonNull
    @Override
    public DaysDialogView createView(Context context) {
        DaysDialogView view = super.createView(context);
        // The controller becomes the view's listener, so the view's cancel and apply buttons reach
        // onCancelClick and onApplyClick.
        view.setViewEventListener(this);
        return view;
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // mTunerModel is assigned here, so onApplyClick depends on afterAttach having run first.
        populateDaysModel();
    }

    @Override
    protected void populateHeader(DaysDialogView view) {
        super.populateHeader(view);
        // The header button is hidden, and its icon acts as a back action, just like cancel.
        view.getHeader().getButtonView().setVisibility(View.GONE);
        view.getHeader().getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApplicationController().getNavigator().navigateBack();
            }
        });
    }

    @Override
    public void onCancelClick() {
        getApplicationController().getNavigator().navigateBack();
    }

    @Override
    public void onApplyClick() {
        boolean noneDay = true;
        DayRowModel rowModelInner;
        // Starts at 1 to skip the every-day row. Row i is stored in weekSchedule[i-1], so the
        // schedule array must have at least itemCount-1 entries.
        for (int i = 1; i < mDialogAdapter.getItemCount(); i++) {
            rowModelInner = mDialogAdapter.getRowModelItem(i);
            if(rowModelInner.isChecked()){
                noneDay = false;
            }
            mTunerModel.getWeekSchedule()[i - 1] = rowModelInner.isChecked();
        }


        // If every weekday is unchecked, scheduled mute mode is switched off rather than leaving
        // an empty schedule active.
        if(noneDay){
            GameTunerModel gameTunerModel = getApplicationController().getModel().getGameModel().getTunerModel();
            gameTunerModel.setMuteMode(GameTunerModel.ScheduledMode.Scheduled, false);
        }

        getApplicationController().getNavigator().navigateBack();
    }

    @Override
    public void onDayClick(int index, boolean checked) {
        DayRowModel rowModelInner;
        DayRowModel clickModel = mDialogAdapter.getRowModelItem(index);
        // The clicked row is updated first, so the everyday check below already sees the new
        // state.
        clickModel.setChecked(checked);
        // Toggling every-day forces every weekday row to the same state.
        if (index == EVERYDAY_ITEM_ID) {
            for (int i = 1; i < mDialogAdapter.getItemCount(); i++) {
                rowModelInner = mDialogAdapter.getRowModelItem(i);
                if (rowModelInner != null && rowModelInner.isChecked() != checked) {
                    rowModelInner.setChecked(checked);
                }
            }
        } else {
            // Toggling a single day recomputes every-day: it is checked only when all weekday rows
            // are checked.
            boolean everyday = mDialogAdapter.isScheduleEveryday();
            DayRowModel everyModel = mDialogAdapter.getRowModelItem(EVERYDAY_ITEM_ID);
            if (everyModel != null
                && everyModel.isChecked() != everyday) {
                everyModel.setChecked(everyday);
            }
        }

        // The refresh is posted instead of called directly, likely because this runs inside the
        // adapter's row click callback.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                mDialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The order matters: index 0 is every-day, and indices 1 to 7 line up with weekSchedule
     * positions 0 to 6.
     */
    private List<DayRowModel> createDaysModel() {
        Resources res = getApplicationController().getContext().getResources();
        List<DayRowModel> models = new LinkedList<>();
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.every_day)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.monday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.tuesday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.wednesday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.thursday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.friday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.saturday_long)));
        models.add(new DayRowModel(Utils.getResourceString(res, com.sec.game.gamebox.R.string.sunday_long)));

        return models;
    }

    private void populateDaysModel() {
        mTunerModel = getApplicationController().getModel().getGameModel().getTunerModel();
        DayRowModel model;
        // Schedule slot id maps to adapter row id+1. If the schedule array is longer than the
        // weekday rows, get() throws.
        for (int id = 0; id < mTunerModel.getWeekSchedule().length; id++) {
            model = mDialogAdapter.getRowModelItem(id + 1);
            if (model != null) {
                model.setChecked(mTunerModel.getWeekSchedule()[id]);
            }
        }

        // The every-day row comes from the model's own isScheduleEveryday, not from the adapter's.
        boolean everyday = mTunerModel.isScheduleEveryday();
        DayRowModel everyModel = mDialogAdapter.getRowModelItem(EVERYDAY_ITEM_ID);
        if (everyModel != null&& everyModel.isChecked() != everyday) {
            everyModel.setChecked(everyday);
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                mDialogAdapter.notifyDataSetChanged();
            }
        });
    }

    private void postToHandler(Runnable runnable) {
        IApplicationController controller = getApplicationController();
        // Posting is skipped when there is no application controller, so the list is not refreshed
        // in that case.
        if(controller != null) {
            controller.getHandler().post(runnable);
        }
    }
}
