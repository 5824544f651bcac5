package hk.lorvodex.uninstall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the shared Globalvar.mApps, not from a list owned here. Whatever replaces or
 * edits that list changes what this adapter reports, so notifyDataSetChanged must follow such
 * changes.
 */
public class AppListAdapter extends BaseAdapter implements Filterable {

    String TAG = "AppListAdapter";
    private LayoutInflater mInflater;
    Context mContext;
    
    private Map<String, Drawable> mIcons; // Holds the icons of the applications
    private Drawable mStdImg;
    
    public AppListAdapter(Context context) {
        
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    /**
     * The number of items in the list is the number of apps in the
     * currently shown list.
     *
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        return Globalvar.mApps.size();
    }

    /**
     * Returns the app shown at the given position.
     *
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
        return Globalvar.mApps.get(position);
    }

    /**
     * Use the list index as a unique id.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Ids are list positions, so the same app gets a different id after filtering.
        return position;
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
     public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        AppViewHolder holder;
        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_row, null);
            // Creates a ViewHolder and store references to the child views
            // we want to bind data to.
            holder = new AppViewHolder();
            holder.mTitle = convertView.findViewById(R.id.textViewLable);
            holder.mIcon = convertView.findViewById(R.id.imageViewIcon);
            holder.mSize = convertView.findViewById(R.id.size);
            holder.mPackageName = convertView.findViewById(R.id.packagename);
            holder.chk = convertView.findViewById(R.id.chk);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (AppViewHolder) convertView.getTag();
        }

        if (position >= Globalvar.mApps.size()) {
            convertView = null;
        } else {
            // Bind the data efficiently with the holder.
            App app = Globalvar.mApps.get(position);
            holder.mTitle.setText(app.getTitle());
            holder.mSize.setText(app.getStringSize());
            holder.mIcon.setImageDrawable(app.getIcon());
            holder.mPackageName.setText(app.getPackageName());
            // Both branches set the colour and the checkbox, because a recycled row may carry the
            // other state.
            if (app.selected == true) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.highlight));
                holder.chk.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_on_background));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                holder.chk.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_off_background));
            }
        }
        return convertView;
    }
     /**
      * Typed form of getItem. An out-of-range position throws from List.get.
      */
     public App getPositionApp(int position) {
         return Globalvar.mApps.get(position);
     }

    /**
     * Encapsulates the views for a row in the app list. Using a ViewHolder avoids
     * multiple calls to findViewById() on each row, which is expensive when the list
     * is long.
     */
    class AppViewHolder {
        public TextView mTitle;
        public ImageView mIcon;
        public TextView mSize;
        public TextView mPackageName;
        public ImageView chk;
    }

     /**
      * Stores the given reference rather than a copy, so later edits to that list appear here.
      */
     public void setListItems(List<App> list) {
         Globalvar.mApps = list;
        // Need to let the observers know the data set has changed 
        // then ListView knows to requery
        notifyDataSetChanged();
    }
     
     /**
      * Sets the full list the filter searches and leaves the shown list unchanged.
      */
     public void setAllItems(List<App> list) {
         Globalvar.allApps = list;
        // Need to let the observers know the data set has changed 
        // then ListView knows to requery
        notifyDataSetChanged();
    }
     

     /**
      * Sets the map of icons kept by this adapter.
      * 
      * @param d Map from key to drawable
      */
     public void setIcons(Map<String, Drawable> d) {
         mIcons = d;
     }
     
     public Map<String, Drawable> getIcons() {
     	 return mIcons;
     }
     
     public Filter getFilter() {
         Log.d(TAG,"begin getFilter");
    	 // The filter is built on first use and reused after that.
    	 if (mFilter == null) {
    		 mFilter = new Filter() {
    			
    			// Runs on the UI thread, which draws the rows: only here are the selection totals
    			// zeroed, the matches shown and their selection cleared, then the ListView requeries.
    			protected void publishResults(CharSequence constraint,
    					FilterResults results) {
    				Log.d(TAG,"publishResults");
                    Globalvar.total_selected_app =0;
                    Globalvar.total_size = 0;
    				Globalvar.mApps = (List<App>) results.values;
    				for (App app : Globalvar.mApps) {
                        app.selected=false;
    				}
    				notifyDataSetChanged();
                    Log.d(TAG,"Globalvar.mApps count:" + Globalvar.mApps.size());
    			}
    			
    			// Runs on a worker thread, so it only builds the matches from Globalvar.allApps
    			// and leaves the shown list to publishResults. Consts.positionIndex is rebuilt
    			// with them, so entry i of positionIndex holds getPosition() of match i. An empty
    			// constraint keeps every app. Otherwise an app matches on a case-insensitive
    			// substring of its title or package name, so "cam" matches "com.example.camera".
    			protected FilterResults performFiltering(CharSequence constraint) {
    				Log.d(TAG,"performFiltering");
    				App newApp;
    		    	String s = constraint.toString().toLowerCase();

    		        Log.d(TAG,"constraint : " + s);

    		        List<App> filteredappList = new LinkedList<App>();
    				Consts.positionIndex = new ArrayList<Integer>();
    				for (int i=0; i<Globalvar.allApps.size(); i++) {
    					newApp = Globalvar.allApps.get(i);
    					if (s.equals("") || newApp.getTitle().toLowerCase().contains(s) || 
    						newApp.getPackageName().toLowerCase().contains(s)) {
    	    				filteredappList.add(newApp);
    	    				Consts.positionIndex.add(newApp.getPosition());
    	    			}
    				}
    				
    				FilterResults newFilterResults = new FilterResults();
    				newFilterResults.count = filteredappList.size();
    				newFilterResults.values = filteredappList;
    				
    				return newFilterResults;
    			}
    		};
    	}
        Log.d(TAG,"end getFilter");

    	return mFilter;
    }
     private Filter mFilter;
}
