/*
 * Category list screen that lets several answers be selected together.
 */
package com.dallarex.emotionsense.survey.questions.lists;

public class MultiCategoryList extends AbstractListActivity {

	@Override
	protected boolean allowsOnlyOneAnswer() {
		return false;
	}

}
