/*
 * Lists completed habits from History records. setHistoryList must run before the adapter is
 * drawn, since it supplies the list, the fragment whose activity inflates the rows, and that
 * fragment cast to OnCallRowListener. getView reuses a recycled row's holder when one is offered,
 * fills in the name, learned days and retries, and routes the row's remove button to
 * onCallRowBtnRemoveHistory.
 */
package ru.lorvelia.habittraining.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ru.lorvelia.habittraining.R;
import ru.lorvelia.habittraining.model.History;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Список завершённых привычек, которые необходимо отобразить
     */
    private List<History> historyList;

    /**
     * Фрагмент, на котором используется данный адаптер
     */
    private Fragment mFragment;

    /**
     * Интерфейс взаимодействия с нажатием на кнопки
     */
    public interface OnCallRowListener {
        void onCallRowBtnRemoveHistory(History history);
    }

    /**
     * Set from the fragment in setHistoryList; every remove click goes through it.
     */
    private OnCallRowListener mCallback;

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
        final History history = historyList.get(position);

        // Only a new row is inflated and injected; a recycled view carries its holder in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.row_history, null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.habitText.setText(history.getHabitName());
        // The counts are turned into strings explicitly, because setText(int) would treat them as
        // resource ids.
        holder.dayTrainingText.setText(Integer.toString(history.getLearn_days()));
        holder.retriesText.setText(Integer.toString(history.getRetries()));

        // The listener is replaced on each bind, so a recycled button removes the record now shown
        // and not the one it showed before.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCallRowBtnRemoveHistory(history);
            }
        });

        return view;
    }

    /**
     * Заполним массив в фрагменте
     */
    public void setHistoryList(Fragment fragment, List<History> list) {
        historyList = list;
        mFragment = fragment;

        // Присоеденим callback для дочерних элементов
        try {
            // A fragment that does not implement OnCallRowListener fails here with a
            // ClassCastException.
            mCallback = (OnCallRowListener) mFragment;
        } catch (Exception e) {
            throw new ClassCastException("Calling Fragment must implement OnCallIconListener");
        }
    }

    /**
     * view holder
     */
    static class ViewHolder {
        @InjectView(R.id.tv_history_name_habit) TextView habitText;
        @InjectView(R.id.history_tv_days) TextView dayTrainingText;
        @InjectView(R.id.history_tv_retries_values) TextView retriesText;
        @InjectView(R.id.history_btn_remove) ImageButton removeBtn;

        public ViewHolder(View v) {
            // Binds the four annotated fields from v by their ids.
            ButterKnife.inject(this, v);
        }
    }
}
