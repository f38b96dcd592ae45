/*
 * Category list screen that allows only one answer to be selected.
 */
package com.dallarex.emotionsense.survey.questions.lists;

public class SingleCategoryList extends AbstractListActivity {

	@Override
	protected boolean allowsOnlyOneAnswer() {
		return true;
	}

}
