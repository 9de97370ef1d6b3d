/*
 * Shows an integer preference as a slider in a custom translucent dialog and stores the chosen
 * number through the preference's own persistence. The constructor fixes the range and the default
 * from XML attributes. showDialog loads the stored value, builds the view and wires both buttons
 * to onDialogClosed. onProgressChanged tracks the slider in mCurrentValue, onDialogClosed writes
 * that value only on save, and getSummary formats the stored value into the summary text.
 */
package com.sylazo.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Namespace for minValue and maxValue; defaultValue is read from the platform namespace
	 * instead.
	 */
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res/com.sylazo.android";
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private static final int DEFAULT_MIN_VALUE = 0;
	private static final int DEFAULT_MAX_VALUE = 100;
	private static final int DEFAULT_CURRENT_VALUE = 50;

	private static final String ATTR_MIN_VALUE = "minValue";
	private static final String ATTR_MAX_VALUE = "maxValue";
	private static final String ATTR_DEFAULT_VALUE = "defaultValue";
	
	/**
	 * Fixed at construction; unset attributes fall back to 0, 100 and 50.
	 */
	private final int mMaxValue, mMinValue, mDefaultValue;
	
	private int mCurrentValue; 
	private CharSequence mDialogTitle;
	private TextView mValueText;

	private SeekBar mSeekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		mMinValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MIN_VALUE, DEFAULT_MIN_VALUE);
		mMaxValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MAX_VALUE, DEFAULT_MAX_VALUE);
		mDefaultValue = attrs.getAttributeIntValue(ANDROID_NS, ATTR_DEFAULT_VALUE, DEFAULT_CURRENT_VALUE);
	
	}
	
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
    {
        super.onPrepareDialogBuilder(builder);   
        
    }             
    
    protected void showDialog(Bundle state) 
    {
    	super.showDialog(state);
    	
    	// Replace the stock dialog with a custom translucent one
    	getDialog().dismiss();
    	
    	Context context = getContext();
    	
    	final Dialog dialog  = new Dialog(getContext(), R.style.Theme_Dialog_Translucent);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	View layout = LayoutInflater.from(context).inflate(R.layout.dialog_slider, null);
    	
        // Reloaded on every opening, so a drag that was cancelled last time is dropped.
        mCurrentValue = getPersistedInt(mDefaultValue);

        ((TextView) layout.findViewById(R.id.min_value)).setText(Integer.toString(mMinValue));
        ((TextView) layout.findViewById(R.id.max_value)).setText(Integer.toString(mMaxValue));

        mDialogTitle  = getDialogTitle();
        
        if(mDialogTitle==null)
        {
        	mDialogTitle  = getTitle();
        }
        
        TextView sliderTitleTxt = (TextView) layout.findViewById(R.id.sliderTitleTxt);
        sliderTitleTxt.setText(mDialogTitle);
        
        Button cancelBtn = (Button) layout.findViewById(R.id.cancelDialogSliderBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// False keeps the stored value, while mCurrentValue holds the dragged number until
				// the next opening reloads it.
				onDialogClosed(false);				
			}        	        	
        });
        
        Button saveBtn = (Button) layout.findViewById(R.id.saveDialogSliderBtn);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				onDialogClosed(true);				
			}        	        	
        });        
        
        mSeekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
        // The slider counts from zero, so its range is shifted by mMinValue: with min 10, max 60
        // and a stored 35, the max becomes 50 and the progress 25. The max is set first so that a
        // progress above the slider's default maximum of 100 is not clamped.
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mCurrentValue-mMinValue);
        // Attached after setProgress, so the initial position does not fire onProgressChanged
        // while mValueText is still unset on the first opening.
        mSeekBar.setOnSeekBarChangeListener(this);
        
        
        mValueText = (TextView) layout.findViewById(R.id.current_value);
        mValueText.setText(Integer.toString(mCurrentValue));
        
        dialog.setContentView(layout);
        
        onBindDialogView(layout);
        
        if (state != null) 
        {
        	dialog.onRestoreInstanceState(state);
        }
        
        // DialogPreference itself implements the dismiss listener; closing by back press or an
        // outside touch goes through it, and in this class only the save button calls
        // onDialogClosed with true.
        dialog.setOnDismissListener(this);
        
		Resources r = getContext().getResources();
		float scale = r.getDisplayMetrics().density;
		// The size is given in dp and scaled to pixels: at density 2.0 it becomes 528 by 414.
		dialog.getWindow().setLayout((int) (264 * scale), (int) (207 * scale));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) 
    {
    	super.onDialogClosed(positiveResult);

    	// On save, notifyChanged prompts a redraw so that getSummary, which reads storage, shows
    	// the new value.
    	if (positiveResult) 
    	{
    		if (shouldPersist()) 
    		{
    			persistInt(mCurrentValue);
    		}
                     	
        	notifyChanged();
        	
        }
    } 
    
    public CharSequence getSummary() 
    {    	
    	// The summary text is used as a format string: "%d sec" with a stored 15 gives "15 sec",
    	// and a null summary gives an empty string.
    	CharSequence summaryTemp = super.getSummary(); 
        String summary = "";
        if (summaryTemp != null)
        	summary = super.getSummary().toString();
        
        int value = this.getPersistedInt(mDefaultValue);

        return String.format(summary, value);
    }
    
    /**
     * Before the first opening this is 0, not the default; afterwards it is the last slider
     * position, whether saved or not.
     */
    public int getValue() {
        return mCurrentValue;
    }
    
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) 
    {
    	mCurrentValue = mMinValue + value ;
        mValueText.setText(Integer.toString(mCurrentValue));
    }

    public void onStartTrackingTouch(SeekBar seek) {}
    public void onStopTrackingTouch(SeekBar seek) {}    
}
