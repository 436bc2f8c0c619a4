/*
 * Shows the edit-order-comment screen with the placeholder layout and adds no behaviour of its
 * own.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import base.BaseFragment
import by.bertel.taxi2266.client.R

/** Edits the comment of an active order; its CommentWithOrderId comes under "dataToChangeComment". */
class EditOrderCommentFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_placeholder
}
