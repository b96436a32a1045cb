// Stand-in for the QuickAction library (net.londatiga.android): own code written from the app's calls, not the real library.
package net.londatiga.android;

/** One entry of a QuickAction popup. */
public class ActionItem {
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
