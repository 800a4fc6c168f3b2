/*
 * Feeds the RecyclerView with the signed-in user's groups. swapItems hands this adapter to
 * QueryHelper.listGroup, and update later replaces the whole list and redraws every row. Each row
 * shows a group name and a leave button that passes that group's id and mainactivity to
 * QueryHelper.disconnectGroup.
 */
package com.briveren.bikub;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to disconnectGroup on every leave click, so it must be assigned before rows are
     * clicked.
     */
    MainActivity mainactivity;
    private ArrayList<TracerGroup> groups = new ArrayList<>();

    public void update(ArrayList<TracerGroup> tracerGroups) {
        // The caller's list is kept as is, not copied.
        groups = tracerGroups;
        notifyDataSetChanged();
    }

    public void swapItems(GoogleSignInAccount account) {
        QueryHelper.listGroup(account, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grouprow, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views are
        // found by id at bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding sets a fresh listener, so a recycled row always leaves the group it currently
        // shows.
        final TracerGroup tracerGroup = groups.get(position);
        ((TextView) holder.itemView.findViewById(R.id.groupname)).setText(tracerGroup.nom);
        holder.itemView.findViewById(R.id.leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QueryHelper.disconnectGroup(tracerGroup.id, mainactivity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
