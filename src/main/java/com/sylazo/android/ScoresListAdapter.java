/*
 * Turns ScoresListItem entries into list rows and text reports, formatting speeds by unit. With
 * unit 0 the stored values are printed as kbps; with unit 1 they are divided by 1024 and printed
 * as Mbps, with zero shown as "0" and small values as "< 0.01". Numbers use the pattern #.## with
 * '.' as the decimal separator in any locale. getView fills the visible rows, while the Raport,
 * icon and id getters serve the context-menu actions by position. The list passed in is stored as
 * is, not copied, so clear changes the caller's list.
 */
package com.sylazo.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class ScoresListAdapter extends ArrayAdapter<ScoresListItem> {

    /**
     * The same list object the caller passed and ArrayAdapter also uses; the getters beyond
     * getView do not range-check pos and throw for an index outside it.
     */
    private ArrayList<ScoresListItem> items;
    Context ctx;
    /**
     * 0 selects kbps output and 1 selects Mbps; for any other value getView sets no bottom text
     * and the reports return the no-data string.
     */
    private long unit;

    public ScoresListAdapter(Context context, int textViewResourceId,
            ArrayList<ScoresListItem> items, long unit) {
	super(context, textViewResourceId, items);
	this.items = items;
	this.unit = unit;
	ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	View v = convertView;
	// Reuses a recycled row when given one; otherwise it inflates list_item, whatever layout id
	// the constructor received.
	if (v == null) {
	    LayoutInflater vi;
	    vi = (LayoutInflater) getContext().getSystemService(
		    Context.LAYOUT_INFLATER_SERVICE);
	    v = vi.inflate(R.layout.list_item, null);
	}
	// A position past the end of the list returns the view unfilled.
	if (items.size() > position) {
	    ScoresListItem o = items.get(position);
	    if (o != null) {
		TextView tt = (TextView) v.findViewById(R.id.toptext);
		TextView bt = (TextView) v.findViewById(R.id.bottomtext);
		ImageView iv = (ImageView) v.findViewById(R.id.icon);
		String infoColor = "#000000";
		if (tt != null) {
		    tt.setTextScaleX(1.1f);
		    tt.setText(Html.fromHtml(ctx.getString(R.string.dataTxt)
			    + ": <font color='" + infoColor + "'>"
			    + o.getTime() + "</font>"));
		}

		if (bt != null) {
		    // '#.##' keeps at most two decimals and drops trailing zeros; for example, 1536 kbps
		    // in Mbps is 1536 / 1024 = 1.5 and prints as 1.5.
		    DecimalFormat df = new DecimalFormat("#.##");
		    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		    dfs.setDecimalSeparator('.');
		    df.setDecimalFormatSymbols(dfs);
		    if (unit == 0) {
			bt.setText(Html.fromHtml("<b>"
				+ ctx.getString(R.string.downloadTxt)
				+ ": "
				+ "</b>"
				+ "<font color='"
				+ infoColor
				+ "'>"
				+ df.format(o.getDownloadSpeed())
				+ " kbps</font>"
				+ "<b> | "
				+ ctx.getString(R.string.uploadTxt)
				+ ": </b>"
				+ "<font color='"
				+ infoColor
				+ "'>"
				+ df.format(o.getUploadSpeed())
				+ " kbps</font><b>"));
		    } else if (unit == 1) {
			String downloadData;
			// Zero is printed exactly. A nonzero value under 10.24 kbps, such as 5 / 1024 ≈
			// 0.0049, would round to 0 and is shown as "< 0.01" instead.
			if (o.getDownloadSpeed() == 0) {
			    downloadData = "0";
			} else if ((o.getDownloadSpeed() / 1024) < 0.01) {
			    downloadData = "< 0.01";
			} else {
			    downloadData = df
				    .format(o.getDownloadSpeed() / 1024);
			}

			String uploadData;
			if (o.getUploadSpeed() == 0) {
			    uploadData = "0";
			} else if ((o.getUploadSpeed() / 1024) < 0.01) {
			    uploadData = "< 0.01";
			} else {
			    uploadData = df.format(o.getUploadSpeed() / 1024);
			}

			bt.setText(Html.fromHtml("<b>"
				+ ctx.getString(R.string.downloadTxt)
				+ ": "
				+ "</b>"
				+ "<font color='"
				+ infoColor
				+ "'>"
				+ downloadData
				+ " Mbps</font>"
				+ "<b> | "
				+ ctx.getString(R.string.uploadTxt)
				+ ": </b>"
				+ "<font color='"
				+ infoColor
				+ "'>"
				+ uploadData + " Mbps</font><b>"));
		    }
		}

		if (iv != null) {
		    // Test types 0, 1, 2 and 3 choose the blank, WiFi, fast-mobile and mobile icons; any
		    // other value leaves the row's previous icon in place.
		    if (o.getTestType() == 0) {
			iv.setImageDrawable(getContext().getResources()
				.getDrawable(R.drawable.blank));
		    }
		    if (o.getTestType() == 1) {
			iv.setImageDrawable(getContext().getResources()
				.getDrawable(R.drawable.wifi));
		    }
		    if (o.getTestType() == 2) {
			iv.setImageDrawable(getContext().getResources()
				.getDrawable(R.drawable.mobile_fast));
		    }
		    if (o.getTestType() == 3) {
			iv.setImageDrawable(getContext().getResources()
				.getDrawable(R.drawable.mobile));
		    }
		}
	    }
	}
	return v;
    }

    @Override
    public void clear() {
	// Empties the shared backing list itself, which is ResultsActivity's static sli when the
	// adapter is created there, then refreshes the view.
	items.clear();
	notifyDataSetChanged();
    }

    /**
     * Single-line plain-text version of the row's speeds for the clipboard, using the same unit
     * rules as getView.
     */
    public String getScoreRaport(int pos) {
	String data = ctx.getString(R.string.brakDanychTxt);
	DecimalFormat df = new DecimalFormat("#.##");
	DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	dfs.setDecimalSeparator('.');
	df.setDecimalFormatSymbols(dfs);
	if (unit == 0) {
	    data = ctx.getString(R.string.downloadTxt) + ": "
		    + df.format(items.get(pos).getDownloadSpeed()) + " kbps"
		    + " | " + ctx.getString(R.string.uploadTxt) + ": "
		    + df.format(items.get(pos).getUploadSpeed()) + " kbps";
	} else if (unit == 1) {

	    String downloadData;
	    if (items.get(pos).getDownloadSpeed() == 0) {
		downloadData = "0";
	    } else if ((items.get(pos).getDownloadSpeed() / 1024) < 0.01) {
		downloadData = "< 0.01";
	    } else {
		downloadData = df.format(items.get(pos).getDownloadSpeed() / 1024); // mega
	    }

	    String uploadData;
	    if (items.get(pos).getUploadSpeed() == 0) {
		uploadData = "0";
	    } else if ((items.get(pos).getUploadSpeed() / 1024) < 0.01) {
		uploadData = "< 0.01";
	    } else {
		uploadData = df.format(items.get(pos).getUploadSpeed() / 1024); // mega
	    }

	    data = ctx.getString(R.string.downloadTxt) + ": " + downloadData
		    + " Mbps" + " | " + ctx.getString(R.string.uploadTxt)
		    + ": " + uploadData + " Mbps";
	}
	return data;
    }

    public String getIpRaport(int pos) {
	return items.get(pos).getIp();
    }

    public int getTestID(int pos) {
	// The server-side test id used in the share URL, separate from the local row id returned by
	// getID.
	return items.get(pos).getIDServer();
    }

    public int getID(int pos) {
	// Returns 0 when the slot holds null; an index outside the list still throws.
	int data = 0;
	if (items.get(pos) != null) {
	    data = items.get(pos).getID();
	}
	return data;
    }

    public Drawable getIcon(int pos) {
	// Starts from the blank icon, so any test type other than 1 to 3 still gets one.
	Drawable icon = getContext().getResources().getDrawable(
		R.drawable.blank);
	if (items.get(pos).getTestType() == 1) { // WiFi
	    icon = getContext().getResources().getDrawable(R.drawable.wifi);
	}
	if (items.get(pos).getTestType() == 2) { // fast mobile
	    icon = getContext().getResources()
		    .getDrawable(R.drawable.mobile_fast);
	}
	if (items.get(pos).getTestType() == 3) { // Mobile
	    icon = getContext().getResources().getDrawable(R.drawable.mobile);
	}

	return icon;
    }

    /**
     * HTML report for the detail dialog: both speeds, the stored time string, the IP, and for each
     * direction the time in seconds and the connection count, separated by <br>.
     */
    public String getMoreRaport(int pos) {
	String data = ctx.getString(R.string.brakDanychTxt);
	DecimalFormat df = new DecimalFormat("#.##");
	DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	dfs.setDecimalSeparator('.');
	df.setDecimalFormatSymbols(dfs);
	if (unit == 0) {
	    data = "<b>" + ctx.getString(R.string.downloadTxt) + ":</b> "
		    + df.format(items.get(pos).getDownloadSpeed())
		    + " kbps<br>" + "<b>" + ctx.getString(R.string.uploadTxt)
		    + ":</b> " + df.format(items.get(pos).getUploadSpeed())
		    + " kbps<br>" + "<b>" + ctx.getString(R.string.dataTxt)
		    + ":</b> " + items.get(pos).getTime() + "<br>" + "<b>"
		    + ctx.getString(R.string.ipTxt) + ":</b> "
		    + items.get(pos).getIp() + "<br>"
		    + "<b>" + ctx.getString(R.string.downloadTimeInfoTxt) + ":</b> "
		    + items.get(pos).getDownloadTime() + " [s] <br>"
		    + "<b>" + ctx.getString(R.string.downloadConnectionsInfoTxt) + ":</b> "
		    + items.get(pos).getDownloadConnections() + "<br>"
		    + "<b>" + ctx.getString(R.string.uploadTimeInfoTxt) + ":</b> "
		    + items.get(pos).getUploadTime() + " [s] <br>"
		    + "<b>" + ctx.getString(R.string.uploadConnectionsInfoTxt) + ":</b> "
		    + items.get(pos).getUploadConnections();
	} else if (unit == 1) {
	    String downloadData;
	    if (items.get(pos).getDownloadSpeed() == 0) {
		downloadData = "0";
	    } else if ((items.get(pos).getDownloadSpeed() / 1024) < 0.01) {
		downloadData = "< 0.01";
	    } else {
		downloadData = df.format(items.get(pos).getDownloadSpeed() / 1024); // mega
	    }

	    String uploadData;
	    if (items.get(pos).getUploadSpeed() == 0) {
		uploadData = "0";
	    } else if ((items.get(pos).getUploadSpeed() / 1024) < 0.01) {
		uploadData = "< 0.01";
	    } else {
		uploadData = df.format(items.get(pos).getUploadSpeed() / 1024); // mega
	    }

	    data = "<b>" + ctx.getString(R.string.downloadTxt) + ":</b> "
		    + downloadData + " Mbps<br>"
		    + "<b>" + ctx.getString(R.string.uploadTxt) + ":</b> "
		    + uploadData + " Mbps<br>" + "<b>"
		    + ctx.getString(R.string.dataTxt) + ":</b> "
		    + items.get(pos).getTime() + "<br>" + "<b>"
		    + ctx.getString(R.string.ipTxt) + ":</b> "
		    + items.get(pos).getIp() + "<br>"
		    + "<b>" + ctx.getString(R.string.downloadTimeInfoTxt) + ":</b> "
		    + items.get(pos).getDownloadTime() + " [s] <br>"
		    + "<b>" + ctx.getString(R.string.downloadConnectionsInfoTxt) + ":</b> "
		    + items.get(pos).getDownloadConnections() + "<br>"
		    + "<b>" + ctx.getString(R.string.uploadTimeInfoTxt) + ":</b> "
		    + items.get(pos).getUploadTime() + " [s] <br>"
		    + "<b>" + ctx.getString(R.string.uploadConnectionsInfoTxt) + ":</b> "
		    + items.get(pos).getUploadConnections();
	}
	return data;
    }

    public void onItemClick(ArrayAdapter<ScoresListItem> adaptview,
	    View clickedview, int position, long id) {
	clickedview.setSelected(true);
    }
}
