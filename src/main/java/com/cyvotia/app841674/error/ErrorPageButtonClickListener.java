/*
 * Handles a click on the error page button: unless the history system's sneakPrevious call returns
 * true, it shows another view, chosen from the error view's tag or else the feed view, and may
 * retitle the slider text.
 */
package com.cyvotia.app841674.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {
	private BaseActivity context;
	
    public ErrorPageButtonClickListener(BaseActivity context) {
		this.context=context;
	}

	@Override
    public void onClick(View v) {
        if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
        	int targetView=R.id.feedview;
        	View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
    		if(errorPage!=null && errorPage.getTag()!=null) {
    			// The tag must be an Object[] whose first element is an Integer view id. An
    			// optional second String element replaces the slider title. A tag of any other
    			// shape throws ClassCastException here.
    			Object[] data = (Object[])errorPage.getTag();
    			targetView = (Integer)data[0];
    			
    			// modify title text if necessary
    			if(data.length>1) {
    				String text=(String)data[1];
    				TextView txt=(TextView)context.findViewById(R.id.slider_text);
    				txt.setText(text);
    			}
    		}
    		SystemManager.getInstance().getViewSystem().showView(targetView);
        }
    }
}
