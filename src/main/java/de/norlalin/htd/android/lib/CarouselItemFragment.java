/*
 * Shows one image slide for a carousel, taking the image URL from fragment arguments. newInstance
 * puts the start point and URL into the arguments, and onCreate copies them to fields.
 * onCreateView shows a placeholder when there is no URL; otherwise it uses a cached file or starts
 * a download whose result arrives through the DataAccessListener callbacks. Both callbacks hide
 * the progress bar and fall back to the placeholder when no image can be shown.
 */
package de.norlalin.htd.android.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.adapter.DownloadImageHandler;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.io.File;
import java.util.Calendar;

public class CarouselItemFragment extends Fragment implements DataAccessListener<File> {

    public static final String EXTRA_START_POINT = "start_extra";
    public static final String EXTRA_VIA_IMAGE = "via_image_extra";

    public ImageView slideImageView;
    public ProgressBar slideProgressBar;
    public String startPoint;
    public String viaImageUrl;

    /**
     * Null values are left out of the bundle, so onCreate finds no key and the matching field
     * stays null.
     */
    public static CarouselItemFragment newInstance(String startPoint, String picturedByUrl) {
        Bundle arguments = new Bundle();

        if (startPoint != null) {
            arguments.putString(EXTRA_START_POINT, startPoint);
        }

        if (picturedByUrl != null) {
            arguments.putString(EXTRA_VIA_IMAGE, picturedByUrl);
        }

        CarouselItemFragment carouselItemFragment = new CarouselItemFragment();
        carouselItemFragment.setArguments(arguments);

        return carouselItemFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey(EXTRA_START_POINT)) {
                startPoint = arguments.getString(EXTRA_START_POINT);
            }

            if (arguments.containsKey(EXTRA_VIA_IMAGE)) {
                viaImageUrl = arguments.getString(EXTRA_VIA_IMAGE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        // Creating view
        View view = inflater.inflate(R.layout.item_slide, viewGroup, false);
        slideImageView = (ImageView)view.findViewById(R.id.image);
        slideProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar);

        if (!TextUtil.isEmpty(viaImageUrl)) {
            // The bar stays visible until onDataAvailable or onError hides it.
            slideProgressBar.setVisibility(View.VISIBLE);

            /* Use the cached file if it is younger than two days, otherwise download it */
            File carouselImageFile = FileUtil.getFileIfExists(getContext(), FileUtil.filenameRemoveSlash(viaImageUrl));
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Example: a file that DateUtil rates as 1 day old is shown directly. At 2 days or
            // more, or when there is no file, the image is downloaded again.
            if (carouselImageFile != null &&
                    (DateUtil.calculateDiffInDays(carouselImageFile.lastModified(), currentTime) < 2)) {
                // A cache hit reuses the download callback with an empty request id, so both paths
                // display the image the same way.
                onDataAvailable("", carouselImageFile);
            } else {
                // This fragment is passed as the listener and gets the file or the error when the
                // handler finishes.
                new DownloadImageHandler(this, getContext(), viaImageUrl).execute();
            }

        } else {
            /* Just showing placeholder if no image url is given */
            slideImageView.setImageResource(R.drawable.image_placeholder);
        }

        return view;
    }


    @Override
    public void onDataAvailable(String requestId, File requestData) {
        // decodeFile returns null for a missing or unreadable image, which leads to the
        // placeholder below.
        Bitmap downloadedBimage = BitmapFactory.decodeFile(requestData.getAbsolutePath());
        slideProgressBar.setVisibility(View.GONE);

        if (downloadedBimage != null) {
            slideImageView.setImageBitmap(downloadedBimage);
        } else {
            slideImageView.setImageResource(R.drawable.image_placeholder);
        }
    }

    @Override
    public void onError(String requestId, String errorMessage) {
        slideProgressBar.setVisibility(View.GONE);
        slideImageView.setImageResource(R.drawable.image_placeholder);
    }

}
