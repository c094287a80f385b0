// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, a tab-indicator library that is
// not served): the part of its API the app uses, working as the library does in the simple case.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
