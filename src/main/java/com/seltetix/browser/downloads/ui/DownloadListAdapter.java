/*
 * Backs the download screen's two-section list: unfinished downloads in group 0 and finished ones
 * in group 1, each from its own cursor. swapCursors installs new cursors, closes the ones replaced
 * and notifies the list. The list then asks for counts, view types and views, and getChild moves
 * the chosen cursor to the requested row before a bind method reads it. A group with no rows or no
 * cursor still shows one placeholder row, and each row's close button deletes that download's
 * record through the content resolver.
 */
package com.seltetix.browser.downloads.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.browser.R;
import com.seltetix.browser.downloads.DownloadController;
import com.seltetix.browser.downloads.DownloadInfo;
import com.seltetix.browser.downloads.DownloadsContract;
import com.seltetix.browser.util.MimeIconResolver;

import java.text.DecimalFormat;

public class DownloadListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * The adapter owns these cursors and closes each one when swapCursors replaces it with a
     * different cursor.
     */
    private Cursor unfinishedCursor, finishedCursor;
    private Context context;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A fresh row gets the adapter as its close button's listener; recycled rows already have it.
     */
    private View bindDownloadView(Cursor cursor, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.download_item, null);
            convertView.findViewById(R.id.download_item_close).setOnClickListener(this);
        }
        // Reads the unfinished cursor, which getChild has already moved to this row's position.
        DownloadInfo info = DownloadInfo.parseUnfinished(unfinishedCursor);

        String title = info.title;
        if (TextUtils.isEmpty(title)) {
            // A null or empty title is replaced by a fixed placeholder title.
            title = "未知文件";
        }
        DownloadItem item = (DownloadItem)convertView;
        item.titleView.setText(title);
        setStatusIcon(item, info.status);
        if(info.status == 2) {
            // The speed line shows only for status 2; the speed is multiplied by 1000 and
            // formatted as a size, so 1.5 is formatted as 1500 bytes, followed by "/s".
            String speedFileSize = formatSize((long)(info.speed  * 1000));
            item.speedView.setText(speedFileSize + "/s");
            item.speedView.setVisibility(View.VISIBLE);
        } else {
            item.speedView.setVisibility(View.GONE);
        }
        String statusText = getStatusText(info.status);
        StringBuffer progressText = new StringBuffer(statusText);
        long totalBytes = info.totalBytes;
        long currentBytes = info.currentBytes;
        // Sizes and the bar appear unless both counts are zero or below; a download at 0 of 0
        // bytes shows only the status text.
        if (!(currentBytes <= 0L && totalBytes <= 0L)) {
            item.progressBar.setVisibility(View.VISIBLE);
            progressText.append("  " + formatSize(currentBytes));
            progressText.append("/");
            progressText.append(formatSize(totalBytes));
            item.updateProgress((int)currentBytes, (int)totalBytes);
        } else {
            item.progressBar.setVisibility(View.GONE);
        }
        item.statusView.setText(progressText.toString());
        item.percentView.setVisibility(View.VISIBLE);
        // getPercentText returns null when the total is not positive, which leaves the percent
        // text empty.
        CharSequence progressPercent = getPercentText(totalBytes, currentBytes);
        item.percentView.setText(progressPercent);
        // The tag lets both click handlers find this row's DownloadInfo.
        item.setTag(info);
        return convertView;
    }

    /**
     * Maps a status to its label; any status other than 1, 2, 4, 8 or 16 gets an empty string.
     */
    private String getStatusText(int status) {
        String statusText = "";
        int resId = 0;
        switch (status) {
            case 1:
                resId = R.string.downloadable_item_status_wating;
                break;
            case 2:
                resId = R.string.download_section_title_downloading;
                break;
            case 4:
                resId = R.string.downloadable_item_status_stopped;
                break;
            case 8:
                resId = R.string.download_section_title_downloaded;
                break;
            case 16:
                resId = R.string.downloadable_item_status_failed;
                break;
            default:
                break;
        }

        if(resId != 0) {
            statusText = context.getResources().getString(resId);
        }
        return statusText;
    }

    /**
     * Status 1 gets the waiting icon and status 2 the stop icon; every other status keeps the play
     * icon.
     */
    private void setStatusIcon(DownloadItem item, int status) {
        int resId = R.drawable.downloadable_item_play;
        switch (status) {
            case 1:
                resId = R.drawable.downloadable_item_waiting;
                break;
            case 2:
                resId = R.drawable.downloadable_item_stop;
                break;
            default:
                break;
        }
        item.iconView.setImageResource(resId);
    }

    private View bindFileView(Cursor cursor, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.download_item_finished, null);
            convertView.findViewById(R.id.download_item_close).setOnClickListener(this);
        }
        // Reads the cursor passed in, which getChild has positioned on this row.
        DownloadInfo downloadInfo = DownloadInfo.parseFinished(cursor);

        TextView titleView = (TextView)convertView.findViewById(R.id.download_item_title);
        TextView fileSize = (TextView)convertView.findViewById(R.id.download_item_size);
        ImageView fileIcon = (ImageView)convertView.findViewById(R.id.download_item_icon);
        // A zero resource id means the title's type is not recognized, so the unknown-file icon is
        // used.
        int imageResId = MimeIconResolver.resolveIcon(downloadInfo.title);
        if (imageResId != 0) {
            fileIcon.setImageResource(imageResId);
        } else {
            fileIcon.setImageResource(R.drawable.file_type_unknown);
        }
        String title = downloadInfo.title;
        String sizeText = formatSizeShort(downloadInfo.totalBytes);
        titleView.setText(title);
        fileSize.setText(sizeText);
        convertView.setTag(downloadInfo);
        return convertView;
    }

    /**
     * Divides by 1024*1024 and then by 1024 to pick the unit, with two decimals: 1572864 gives
     * 1.50M and 2048 gives 2.00KB. Exactly 1048576 is not above 1 after the first division, so it
     * gives 1024.00KB. The integer digit in the pattern is optional, so 500 gives 500.00B and 0
     * gives .00B.
     */
    private String formatSizeShort(long bytes) {
        String sizeLargeFormat = "B";
        float sizeLargeByte = (float) bytes;
        float sizeLarge = sizeLargeByte / (1024.0f * 1024.0f);
        if (sizeLarge > 1) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            return decimalFormat.format(sizeLarge) + "M";
        }
        sizeLarge = sizeLargeByte / 1024.0f;
        if (sizeLarge > 1) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            return decimalFormat.format(sizeLarge) + "KB";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(sizeLargeByte) + sizeLargeFormat;
    }

    /**
     * Negative sizes give an empty string; any other size uses the platform's localized size
     * format.
     */
    public String formatSize(long bytes) {
        return bytes >= 0 ? Formatter.formatFileSize(context, bytes).toString() : "";
    }

    public String getPercentText(long total, long current) {
        String progress = null;
        if (total > 0) {
            // Multiplying before dividing, in long arithmetic, makes 50 of 200 give 25; dividing
            // first would give 0.
            int percent = (int) (current * 100 / total);
            progress = context.getResources().getString(R.string.download_percent, percent);
        }
        return progress;
    }

    /**
     * A cursor is closed only when a different one replaces it, so passing the same cursor again
     * keeps it open. Passing null closes the old cursor and leaves the group showing its
     * placeholder.
     */
    public void swapCursors(Cursor unfinished, Cursor finished) {
        if (finishedCursor != finished) {
            if (finishedCursor != null) {
                finishedCursor.close();
            }
            finishedCursor = finished;
        }
        if (unfinishedCursor != unfinished) {
            if (unfinishedCursor != null) {
                unfinishedCursor.close();
            }
            unfinishedCursor = unfinished;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any group other than 1 reads the unfinished cursor.
        Cursor selectedCursor = unfinishedCursor;
        if (groupPosition == 1) {
            selectedCursor = finishedCursor;
        }
        if (selectedCursor == null) {
            // This is returned only when the group has no cursor; getChildView sends such rows to
            // the placeholder path, so it never casts this value to Cursor.
            return "empty";
        }
        // The cursor is moved in place and returned, so every caller shares its position until the
        // next move.
        selectedCursor.moveToPosition(childPosition);
        return selectedCursor;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The group goes in the high part: group 1, child 3 gives 100003, which stays unique while
        // a group has fewer than 100000 rows.
        return 100000 * groupPosition + childPosition;
    }

    // The view type is the group index; 2 marks the empty placeholder.
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int viewType = groupPosition;
        Cursor selectedCursor = unfinishedCursor;
        if (groupPosition == 1) {
            selectedCursor = finishedCursor;
        }
        if (selectedCursor == null) {
            viewType = 2;
        } else if (selectedCursor.getCount() == 0) {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getChildTypeCount() {
        // Three types, one each for an unfinished row, a finished row and the placeholder, so a
        // recycled view is only reused for a row of its own layout.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = null;
        int viewType = getChildType(groupPosition, childPosition);
        if (viewType == 2) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The placeholder is inflated anew each time; convertView is not reused for it.
            view = layoutInflater.inflate(R.layout.download_item_empty, null);
        } else {
            Cursor cursor = (Cursor) getChild(groupPosition, childPosition);
            // Type 0 comes only from group 0 and type 1 only from group 1, and each is bound with
            // its own layout.
            if (viewType == 0) {
                view = bindDownloadView(cursor, childPosition, convertView, parent);
            } else {
                view = bindFileView(cursor, childPosition, convertView, parent);
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Cursor selectedCursor = unfinishedCursor;
        if (groupPosition == 1) {
            selectedCursor = finishedCursor;
        }
        // A missing or empty cursor still reports one row, so the group can show its placeholder.
        int childCount = 1;
        if (selectedCursor != null) {
            int count = selectedCursor.getCount();
            childCount = count;
            if (count == 0) {
                return 1;
            }
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? unfinishedCursor : finishedCursor;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflating against the parent without attaching gives the header the parent's layout
            // parameters.
            convertView = layoutInflater.inflate(R.layout.download_section, parent, false);
        }

        TextView text = (TextView)convertView.findViewById(R.id.download_section_text);
        text.setText(groupPosition == 0 ? R.string.download_section_title_downloading : R.string.download_section_title_downloaded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are built from positions rather than records, so they are not stable across reloads.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Placeholder rows report as not selectable; only real rows carry a DownloadInfo tag.
        int childType = getChildType(groupPosition, childPosition);
        return childType != 2;
    }

    @Override
    public void onClick(View v) {
        // The close button's parent is taken to be the row that holds the DownloadInfo tag, so the
        // button must sit directly inside the row's root view.
        View item = (View) v.getParent();
        DownloadInfo downloadInfo = (DownloadInfo)item.getTag();
        // Status 192 restarts the download first. In every case the record's own URI is then
        // deleted: the content URI with the id appended, so id 42 gives CONTENT_URI/42.
        if (downloadInfo.status == 192) {
            DownloadController.restartDownload(context, downloadInfo.id);
        }
        Uri downloadDetails = Uri.withAppendedPath(DownloadsContract.CONTENT_URI, Long.toString(downloadInfo.id));
        context.getContentResolver().delete(downloadDetails, null, null);
    }
}
