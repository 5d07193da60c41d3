/*
 * Shows every stored history record in a list and lets each row remove its record. onCreateView
 * inflates the layout, binds the list, then loads all records from the history DAO into a new
 * HistoryAdapter. A removal deletes the record through the same DAO and reruns that load.
 */
package ru.lorvelia.habittraining.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.sql.SQLException;
import java.util.List;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.adapter.HistoryAdapter;
import ru.lorvelia.habittraining.db.HelperFactory;
import ru.lorvelia.habittraining.model.History;

public class HistoryFragment extends Fragment
		implements HistoryAdapter.OnCallRowListener {

	@InjectView(R.id.list_view_history) ListView listViewHistory;
	
	/**
	 * The last list loaded. It keeps its previous value when a query throws, and is null only
	 * before the first successful load.
	 */
	private List<History> historyList;

	public HistoryFragment () {
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_history , container, false);
		ButterKnife.inject(this, rootView);
		
		updateHistoryAdapter();
		
		return rootView;
	}
	
	private void updateHistoryAdapter() {
		try {
			historyList = HelperFactory.getHelper().getHistroryDAO().getAllHistory();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// A null or empty result sets no adapter, so the list keeps whatever adapter it had.
		if (historyList != null && historyList.size() > 0) {
			HistoryAdapter adapter = new HistoryAdapter();
			adapter.setHistoryList(this, historyList);
			listViewHistory.setAdapter(adapter);
		}
	}

	@Override
	public void onCallRowBtnRemoveHistory(History history) {
		try {
			HelperFactory.getHelper().getHistroryDAO().delete(history);
			// The adapter is dropped first because an empty reload sets no new one, and the
			// deleted row would otherwise stay on screen.
			listViewHistory.setAdapter(null);
			updateHistoryAdapter();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
