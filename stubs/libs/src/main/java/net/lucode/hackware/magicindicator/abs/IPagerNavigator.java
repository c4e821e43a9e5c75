// A small replacement written for this project: MagicIndicator's navigator contract, members the app needs only.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; it gets the ViewPager's page events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
