/*
 * Gives the question tab its text from the main_question_text string resource.
 */
package com.pelvolix.mlds.business.question.view.main;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.PlainFragment;

public class QuestionFragment extends PlainFragment {

	@Override
	public String text() {
		return getString(R.string.main_question_text);
	}
}
