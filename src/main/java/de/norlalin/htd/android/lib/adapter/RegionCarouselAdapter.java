package de.norlalin.htd.android.lib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.norlalin.htd.android.lib.CarouselItemFragment;

import java.util.ArrayList;

import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Specialized FragmentPagerAdapter for page viewer in Region Carousel
 */
public class RegionCarouselAdapter extends FragmentPagerAdapter {
	
	public ArrayList<String> regions = null;

	/**
	 * Constructor for RegionCarousalAdapter, to be used in page adapter for
	 * region carousel widget in the main activity view.
	 * @param fm instance of FragmentManager.
	 * @param regions list of regions retrieved from backend.
	 */
	public RegionCarouselAdapter(FragmentManager fm, ArrayList<String> regions) {
		super(fm);
		this.regions = regions;
	}

	/* (non-Javadoc)
	 * @see androidx.viewpager.widget.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return regions.size();
	}
	
	@Override
	public Fragment getItem(int position){
		return CarouselItemFragment.newInstance(null, regions.get(position));
	}

}
