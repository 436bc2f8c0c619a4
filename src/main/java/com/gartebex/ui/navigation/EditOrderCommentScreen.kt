/*
 * Cicerone screen that creates an EditOrderCommentFragment and passes the optional
 * CommentWithOrderId as a Parcelable under "dataToChangeComment".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import models.CommentWithOrderId
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderCommentScreen(private val commentWithOrderId: CommentWithOrderId? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        val args = commentWithOrderId?.let { Bundle().apply { putParcelable("dataToChangeComment", it) } }
        return EditOrderCommentFragment().apply {
            // A null constructor value leaves arguments unset instead of attaching an empty
            // Bundle.
            if (args != null) arguments = args
        }
    }
}
