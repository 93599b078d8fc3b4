/*
 * Binds MoviceSubject.SubjectsBean entries to item_movie rows in a RecyclerView: the title, the
 * original title, the year formatted through a string resource, and a poster fetched with Glide.
 * The list reference is held as given, so its size at each getItemCount call sets the row count.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.MoviceSubject;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    private List<MoviceSubject.SubjectsBean> mList;
    private Context mContext;

    public MovieAdapter(List<MoviceSubject.SubjectsBean> movieList, Context mContext) {
        mList = movieList;
        this.mContext = mContext;

    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView movieImage;
        TextView movieName_CN,movieName_EN,movieTime;
        public ViewHolder(View itemView) {
            super(itemView);
            movieImage = (ImageView) itemView.findViewById(R.id.iv_movie_image);
            movieName_CN = (TextView) itemView.findViewById(R.id.tv_movie_cn);
            movieName_EN = (TextView) itemView.findViewById(R.id.tv_movie_en);
            movieTime = (TextView) itemView.findViewById(R.id.tv_movie_time);
        }
    }
    public MovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context so the row takes the RecyclerView's theme; mContext
        // is used only for the string resource and for Glide.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

              MoviceSubject.SubjectsBean movie = mList.get(position);
              holder.movieName_CN.setText(movie.getTitle());
              holder.movieName_EN.setText(movie.getOriginal_title());
              // R.string.movie_time is a format string that takes the year as its single argument.
              holder.movieTime.setText(mContext.getString(R.string.movie_time,movie.getYear()));
              // Loads the small image URL, and shows the launcher icon in its place if loading
              // fails.
              Glide.with(mContext).load(movie.getImages().getSmall())
                    .error(R.mipmap.ic_launcher)
                    .into(holder.movieImage);

    }
}
