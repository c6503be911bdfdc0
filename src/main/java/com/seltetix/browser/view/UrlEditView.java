package com.seltetix.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.browser.adapter.HeaderListener;
import com.seltetix.browser.adapter.SuggestionAdapter;
import com.seltetix.browser.c.ActionHandler;
import com.seltetix.browser.c.Tab;
import com.seltetix.browser.search.SuggestionFactory;
import com.seltetix.browser.util.UrlUtils;
import com.seltetix.browser.util.ViewUtils;
import com.seltetix.browser.settings.BrowserSettings;

/**
 * Editing overlay for the URL. It filters suggestions as the user types, submits on the Go action,
 * and slides in over the toolbar.
 */
public class UrlEditView extends android.widget.LinearLayout implements TextWatcher,
        android.view.View.OnClickListener, android.widget.TextView.OnEditorActionListener, HeaderListener, OnBackPressedListener
{

    private ActionHandler actionListener;
    private ImageView clearButton;
    View cancelButton;
    private View historyIcon;
    EditText urlInput;
    View leadingIcon;
    private ListView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    View suggestionsPanel;
    private View suggestionsIcon;

    public UrlEditView(Context context, ActionHandler actionhandler)
    {
        super(context);
        inflate(context, 2130903079, this);
        actionListener = actionhandler;
        urlInput = (EditText)findViewById(2131427358);
        clearButton = (ImageView)findViewById(2131427340);
        historyIcon = findViewById(2131427441);
        suggestionsIcon = findViewById(2131427442);
        cancelButton = findViewById(2131427443);
        suggestionList = (ListView)findViewById(2131427444);
        suggestionsPanel = findViewById(2131427432);
        leadingIcon = findViewById(2131427440);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        urlInput.setOnEditorActionListener(this);
        urlInput.addTextChangedListener(this);
        findViewById(2131427349).setOnClickListener(this);
        findViewById(2131427443).setOnClickListener(this);
        suggestionAdapter = new SuggestionAdapter(context, this);
        suggestionList.setAdapter(suggestionAdapter);
        urlInput.setFocusable(true);
        urlInput.setFocusableInTouchMode(true);
        ((CustomEditText)urlInput).setOnBackPressedListener(this);
    }

    // Lines the panel up with the toolbar, then slides it and the cancel button into place
    private void animateIn(ToolbarView toolbarview)
    {
        // MeasureSpec 0 is UNSPECIFIED and 0x40000000 is EXACTLY. Widths are measured freely, at
        // exactly the toolbar's height.
        leadingIcon.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(toolbarview.getHeight(), 0x40000000));
        cancelButton.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(toolbarview.getHeight(), 0x40000000));
        int i = leadingIcon.getMeasuredWidth();
        int j = cancelButton.getMeasuredWidth();
        int k = toolbarview.moreButton.getLeft();
        int l = toolbarview.moreButton.getRight();
        int i1 = toolbarview.getWidth();
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)suggestionsPanel.getLayoutParams();
        // The panel starts with its left edge at moreButton's left edge in the toolbar.
        layoutparams.leftMargin = k;
        layoutparams.rightMargin = 0;
        ((android.widget.LinearLayout.LayoutParams)cancelButton.getLayoutParams()).rightMargin = (i1 - l) - j;
        urlInput.getLayoutParams().height = toolbarview.urlText.getLayoutParams().height;
        // The icon starts at zero width and INVISIBLE (4). WidthAnimListener grows it and shows it
        // once it exceeds its measured width.
        leadingIcon.getLayoutParams().width = 0;
        ViewUtils.setVisibility(leadingIcon, 4);
        // The panel's margin moves from moreButton's left edge to 5 dp.
        ValueAnimator valueanimator = ValueAnimator.ofInt(new int[] {
            layoutparams.leftMargin, ViewUtils.dpToPx(5, getContext())
        });
        valueanimator.addUpdateListener(new WidthAnimListener(this, k, i));
        ValueAnimator valueanimator1 = ValueAnimator.ofInt(new int[] {
            ((android.widget.LinearLayout.LayoutParams)cancelButton.getLayoutParams()).rightMargin, 0
        });
        valueanimator1.addUpdateListener(new RightMarginAnimatorListener(this));
        // Both animators run for 150 ms, and only the cancel animator gets the end listener.
        valueanimator1.addListener(new FocusAnimatorListener(this));
        valueanimator1.setDuration(150L);
        valueanimator.setDuration(150L);
        valueanimator1.start();
        valueanimator.start();
    }

    private String lookupSuggestion(String s, String s1)
    {
        return SuggestionFactory.getEngine(getContext(), s).getSearchUrl(s1);
    }

    private void submitUrl(String s)
    {
        String s1;
        // Input that is not a URL goes through the configured search engine
        if(UrlUtils.isSearchQuery(s))
            s1 = lookupSuggestion(BrowserSettings.getInstance().getSearchEngine(), s);
        else
            s1 = s;
        actionListener.handleAction(65732645, s1);
        postDelayed(new OwnerCallbackRunnable(this), 300L);
    }

    @Override
    public void onSuggestionSelected(String s, int i, String s1)
    {
        // Only the first argument is used. The other two are ignored.
        submitUrl(s);
    }

    @Override
    public void onSuggestionFill(String s)
    {
        urlInput.setText(s);
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        boolean flag = true;
        // Trimmed, so whitespace-only input counts as empty and hides the clear button (4 is
        // INVISIBLE).
        String s = editable.toString().trim();
        if(TextUtils.isEmpty(s))
        {
            ViewUtils.setVisibility(clearButton, 4);
        } else
        {
            ViewUtils.setVisibility(clearButton, 0);
            // Empty input keeps flag true, so the history icon shows just as it does for a search
            // query.
            flag = UrlUtils.isSearchQuery(s);
        }
        if(flag)
        {
            ViewUtils.setVisibility(historyIcon, 0);
            ViewUtils.setVisibility(suggestionsIcon, 8);
        } else
        {
            ViewUtils.setVisibility(historyIcon, 8);
            ViewUtils.setVisibility(suggestionsIcon, 0);
        }
        // Filters with the trimmed text, so leading and trailing spaces do not change the
        // suggestions.
        suggestionAdapter.getFilter().filter(s);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void bind(Tab tab, ToolbarView toolbarview, HeaderPopupHost headerpopuphost)
    {
        String s = tab.getState().getUrl();
        // about:blank opens with an empty field.
        if("about:blank".equals(s))
            s = "";
        urlInput.setText(s);
        animateIn(toolbarview);
        headerpopuphost.setHeaderPopup(this);
    }

    final void close()
    {
        // Does nothing once the view is detached, so a second close has no effect.
        ViewGroup viewgroup = (ViewGroup)getParent();
        if(viewgroup != null)
        {
            viewgroup.removeView(this);
            // The follow-up is posted on the parent, because this view has just been removed from
            // it.
            viewgroup.postDelayed(new DismissKeyboardRunnable(this, viewgroup), 100L);
        }
    }

    @Override
    public void onBackPressed()
    {
        close();
    }

    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        // This id closes the view even without an action listener. The ids below need one.
        if(i == 2131427349)
            close();
        else
        if(actionListener != null)
        {
            switch(i)
            {
            default:
                break;

            case 2131427340: 
                // Clearing triggers afterTextChanged, which hides the clear button and refilters
                // the suggestions.
                urlInput.setText(null);
                break;

            case 2131427443: 
                close();
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        switch(i)
        {
        default:
            break;

        // 2 is EditorInfo.IME_ACTION_GO. Other actions return false and fall through to default
        // handling.
        case 2: // '\002'
            submitUrl(textview.getText().toString());
            flag = true;
            break;
        }
        return flag;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
