/*
 * Backs a time-picker dialog that edits one of the two scheduled mute times in the game tuner
 * model, start or end. On attach it reads which time to edit from the navigation data and loads
 * the stored value into the picker and the header title. Clicks on the view's apply and cancel
 * buttons come back here through ITimeDialogEventListener. Apply writes the picked hour and minute
 * back to the model and then navigates back, and cancel only navigates back.
 */
package com.samsung.android.dialog.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.core.navigation.BaseController;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.game.main.model.GameTunerModel;

import java.util.Calendar;
import java.util.Date;

public class TimeDialogController extends BaseController<TimeDialogView> implements ITimeDialogEventListener {

    /**
     * Which scheduled time this dialog edits. afterAttach sets it and onApplyClick reads it, so
     * apply depends on attach having run first.
     */
    private GameTunerModel.ScheduledTime mOpenType;
    private GameTunerModel mTunerModel;

    public TimeDialogController(IApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public EViewType getType() { return EViewType.TimePickerDialog; }

    /**
     * The layout is inflated with no parent. The controller registers itself as the view's
     * listener so the button clicks reach onCancelClick and onApplyClick here, and setView also
     * sets up the header.
     */
    @Override
    public TimeDialogView createView(Context aContext) {
        TimeDialogView view = (TimeDialogView) LayoutInflater.from(aContext).inflate(R.layout.activity_time_dialog, null);
        view.setViewEventListener(this);
        setView(view);
        return view;
    }

    @Override
    protected void setView(TimeDialogView aView) {
        super.setView(aView);
        if(aView != null) {
            populateHeader(aView);
        }
    }

    /**
     * Hides the header's button and makes the header icon act as a back button.
     */
    protected void populateHeader(TimeDialogView aView) {
        aView.getHeader().getButtonView().setVisibility(View.GONE);
        aView.getHeader().getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApplicationController().getNavigator().navigateBack();
            }
        });
    }

    /**
     * After detaching, puts the picker back to the current wall-clock hour and minute.
     */
    @Override
    public void afterDeattach() {
        super.afterDeattach();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        getView().getTimePicker().setCurrentHour(hour);
        getView().getTimePicker().setCurrentMinute(min);
    }

    @Override
    public void afterAttach() {
        super.afterAttach();

        mTunerModel = getApplicationController().getModel().getGameModel().getTunerModel();
        // The dialog type is read from the navigation data stored under the PerformanceDialog view
        // type with the key "dialog_type".
        mOpenType = (GameTunerModel.ScheduledTime)getApplicationController().getModel().getNavigateModel().getData(EViewType.PerformanceDialog, "dialog_type");

        String titleStr = "";
        long timestamp = 0;

        // Only StartTime and EndTime are handled. Any other value leaves timestamp at 0 and the
        // title empty.
        switch (mOpenType) {
            case StartTime:
                timestamp = mTunerModel.getMuteTime(mOpenType);
                titleStr = getApplicationController().getContext().getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_start_time);
                break;
            case EndTime:
                timestamp = mTunerModel.getMuteTime(mOpenType);
                titleStr = getApplicationController().getContext().getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_end_time);
                break;
        }

        // The stored millisecond value is shown in the default time zone, so a timestamp of 0
        // shows the epoch's local hour rather than midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        getView().getHeader().getTitleView().setText(titleStr);
        getView().getTimePicker().setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        getView().getTimePicker().setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onCancelClick() {
        getApplicationController().getNavigator().navigateBack();
    }

    @Override
    public void onApplyClick() {
        // The calendar starts at the current moment, so the stored value keeps today's date. For
        // example, picking 22:30 stores today at 22:30:00 local time.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, getView().getTimePicker().getCurrentHour());
        calendar.set(Calendar.MINUTE, getView().getTimePicker().getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);

        // The picker is read and the value stored before navigating away from the dialog.
        mTunerModel.setMuteTime(mOpenType, calendar.getTimeInMillis());

        getApplicationController().getNavigator().navigateBack();
    }
}
