/*
 * Binds each Element of the given list to an inflated item_home view, and Glide loads the
 * element's Display_Path into that view as a bitmap. A tap re-encodes whatever bitmap the view
 * shows at that moment and passes the bytes, with the holder's current position, to the
 * OnClikDataHome callback. The list is kept by reference, not copied, so changes the owner makes
 * to it appear here after a notify call.
 */
package myapp.kannadstatus.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.List;

import myapp.kannadstatus.R;
import myapp.kannadstatus.custom.Element;
import myapp.kannadstatus.custom.OnClikDataHome;

/** Grid items of Home: each shows the image at its Display_Path; a tap hands on its bytes. */
public class Recycle_List_Adapter extends RecyclerView.Adapter<Recycle_List_Adapter.ViewHolder> {

    private final Context context;
    /**
     * Read on every bind and every item count, so its size must match what the adapter was last
     * notified of.
     */
    private final List<Element> Array_List;
    private final OnClikDataHome onClikDataHome;

    public Recycle_List_Adapter(Context context, List<Element> Array_List, OnClikDataHome onClikDataHome) {
        this.context = context;
        this.Array_List = Array_List;
        this.onClikDataHome = onClikDataHome;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // This loads asynchronously; until the bitmap arrives, the view has no BitmapDrawable,
        // which the click handler checks for.
        Glide.with(context).load(Array_List.get(position).getDisplay_Path()).asBitmap().into(holder.img_item);
        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an item whose image has loaded has bytes to hand on.
                Drawable drawable = holder.img_item.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    // PNG is lossless and ignores the quality value, so the bytes decode back to
                    // exactly the pixels the view showed.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // getAdapterPosition gives where the item is now, not where it was bound;
                    // while a layout change is pending it gives NO_POSITION, which is -1.
                    onClikDataHome.onClickDataHome(holder.getAdapterPosition(), stream.toByteArray());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Array_List.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_item;

        ViewHolder(View itemView) {
            super(itemView);
            img_item = itemView.findViewById(R.id.img_item);
        }
    }
}
