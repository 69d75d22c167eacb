/*
 * One page of a template picker. It takes a slice of the grid or classic template list from the
 * hosting TemplateActivity, shows it in a grid, and opens the tapped template through the
 * activity. The arguments give the slice's start index and which list to use, and the page holds
 * at most getCountPerPage entries.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.collage.DimenIds;
import app.collage.LayoutIds;
import app.collage.TemplateActivity;
import app.collage.ViewIds;
import app.core.util.Logger;
import app.core.pipview.operation.Operation;

import java.util.List;

public class TemplateFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener {
	/**
	 * After onCreate this is a subList view of the activity's list. TemplateGridAdapter reads it
	 * directly.
	 */
	List<Operation> templates;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("TemplateActivity", "onCreate()");
		int startIndex = getArguments().getInt("INTENT_START_INDEX");
		int layoutType = getArguments().getInt("INTENT_LAYOUT_TYPE");
		
		// Layout type 2 selects grid templates and 1 selects classic ones.
		if(layoutType == 2){
			templates = ((TemplateActivity)getActivity()).getGridTemplates();
		}else if(layoutType == 1){
			templates = ((TemplateActivity)getActivity()).getClassicTemplates();
		}
		
		
		int countPerPage = ((TemplateActivity)getActivity()).getCountPerPage();
		int endIndex = startIndex + countPerPage  ; // exclusive when invoking List.subList()
		// Clamps the last page. With 20 templates, 9 per page and start 18, endIndex 27 becomes 20
		// and the page shows 2.
		if(endIndex > templates.size()){
			endIndex = templates.size();
		}
		templates = templates.subList(startIndex, endIndex);
		Logger.debug("TemplateActivity", "fragment onCreate() countPerPage:" + countPerPage + " endIndex:" + endIndex + " ops size:" + templates.size());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("TemplateActivity", "onCreateView()");
		View view = inflater.inflate(LayoutIds.frag_template, container, false);
		// Twice the dimension, applied to all four sides of each cell.
		int padding = getResources().getDimensionPixelSize(DimenIds.op_padding_width) * 2;
		GridView templatesGV = (GridView)view.findViewById(ViewIds.ops_gv);
		TemplateGridAdapter adapter = new TemplateGridAdapter(this, padding);
		templatesGV.setAdapter(adapter);
		templatesGV.setOnItemClickListener(this);
		return view;
		
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((TemplateActivity)getActivity()).openTemplate(templates.get(position));
	}

	
}
