/*
 * Shows one user guide topic, whose id arrives as the topic_id intent extra. onCreate subscribes a
 * TopicSubscriber to ContentRepository.getTopic and keeps it so that onDestroy can unsubscribe.
 * The companion showTopic is how code outside the class reaches the private populateTopic.
 * populateTopic appends views in the topic's order: first the title, then the optional
 * introduction, then views chosen by each item's type, which are markdown blocks, inflated layouts
 * and images loaded through Fresco or Picasso.
 */
package com.peldeto.support.ui.userguide

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.peldeto.support.R
import com.peldeto.support.base.BaseActivity
import com.peldeto.support.base.BaseActivity.SupportPage
import com.peldeto.support.data.ContentRepository
import com.peldeto.support.model.appcontent.UserGuideForYourSafetyItem
import com.peldeto.support.model.appcontent.UserGuideLegalItem
import com.peldeto.support.model.appcontent.UserGuideLegalNotice
import com.peldeto.support.model.appcontent.UserGuideTip
import com.peldeto.support.model.appcontent.UserGuideTopic
import com.peldeto.support.model.appcontent.UserGuideTopicItem
import com.peldeto.support.ui.views.MarkdownView
import com.facebook.g.a.a.c_2
import com.squareup.picasso.Picasso
import com.peldeto.support.utils.Analytics
import com.peldeto.support.utils.Analytics.AnalyticsCategory

class UserGuideDetailsActivity : BaseActivity() {

    private var topicSubscriber: TopicSubscriber? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_guide_details)
        val topBar = findViewById<ConstraintLayout>(R.id.top_bar_container)
        // A color resource read as a drawable yields a color drawable, which gives this screen a
        // white top bar.
        topBar.background = getDrawable(R.color.white)
        setupTopBar(this)
        c_2.a(this)
        // This is null when the extra is absent, and the value is passed to getTopic without a
        // check.
        val topicId = intent.getStringExtra("topic_id")
        ContentRepository.getTopic(topicId).subscribe(TopicSubscriber(this).also { topicSubscriber = it })
    }

    override fun onDestroy() {
        // Unsubscribing before super stops a late result from reaching a destroyed activity.
        // Clearing the field drops the reference to the subscriber.
        topicSubscriber?.unsubscribe()
        topicSubscriber = null
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        showPage(SupportPage.HELP)
    }

    override fun onResume() {
        super.onResume()
        Analytics.track(AnalyticsCategory.UserGuideDetailsScreen)
    }

    private fun populateTopic(topic: UserGuideTopic) {
        val userGuideItemsLayout = findViewById<LinearLayout>(R.id.user_guide_details_items)
        val topicTitle = findViewById<TextView>(R.id.user_guide_details_title)

        // The views are used through safe calls, so a missing title or container skips that part
        // instead of throwing.
        topicTitle?.text = topic.name
        topic.introduction?.let { introduction ->
            val introductionMarkdown = MarkdownView(this)
            introductionMarkdown.markdown = introduction
            userGuideItemsLayout?.addView(introductionMarkdown)
        }


        // Each item is tested against every type with separate ifs, and views are appended in item
        // order. An item of none of these types adds nothing.
        topic.items.forEach { item ->
            if (item is UserGuideTopicItem) {
                // Inflating with a null parent drops the root's XML layout parameters, so addView
                // gives the view the container's default ones.
                val topicItemView = layoutInflater
                    .inflate(R.layout.user_guide_topic_item_heading, null)
                val topicItemTitle = topicItemView?.findViewById<TextView>(
                    R.id.user_guide_topic_item_title)
                // The intro and steps views are created and added for every topic item, so when
                // both texts are null they remain as empty views.
                val topicItemIntro = MarkdownView(this)
                val topicItemSteps = MarkdownView(this)

                topicItemTitle?.text = item.heading
                userGuideItemsLayout?.addView(topicItemView)

                item.imageUrl?.let { imageUrl ->
                    val topicItemImageView = layoutInflater.inflate(
                        R.layout.user_guide_topic_item_image, null)

                    topicItemImageView?.findViewById<SimpleDraweeView>(
                        R.id.user_guide_topic_item_image)?.let { topicItemImage ->

                        val imageUri = Uri.parse("https:$imageUrl")
                        topicItemImage.setImageURI(imageUri, this)
                        topicItemImage.setOnClickListener(
                            ImagePreviewClickListener(imageUri, imageUrl, this, userGuideItemsLayout)
                        )
                    }

                    userGuideItemsLayout?.addView(topicItemImageView)
                }

                item.introduction?.let { itemIntro ->
                    topicItemIntro.markdown = itemIntro
                }

                item.steps?.let { itemSteps ->
                    topicItemSteps.markdown = itemSteps
                }

                userGuideItemsLayout?.addView(topicItemIntro)
                userGuideItemsLayout?.addView(topicItemSteps)
            }

            if (item is UserGuideLegalItem) {
                val legalItemMarkdown = MarkdownView(this)

                legalItemMarkdown.markdown = item.body
                userGuideItemsLayout?.addView(legalItemMarkdown)
            }

            if (item is UserGuideTip) {
                val userGuideTipItem = layoutInflater
                    .inflate(R.layout.user_guide_tip_item, null)

                userGuideTipItem.findViewById<MarkdownView>(
                    R.id.user_guide_tip_markdown)?.let { tipMarkdown ->
                    tipMarkdown.markdown = item.text
                }

                userGuideItemsLayout?.addView(userGuideTipItem)
            }
            if (item is UserGuideLegalNotice) {
                val userGuideLegalNoticeItem = layoutInflater
                    .inflate(R.layout.user_guide_legal_notice_item, null)

                userGuideLegalNoticeItem.findViewById<MarkdownView>(
                    R.id.user_guide_legal_notice_markdown)?.let { noticeMarkdown ->
                    noticeMarkdown.markdown = item.text
                }

                userGuideItemsLayout?.addView(userGuideLegalNoticeItem)
            }

            if (item is UserGuideForYourSafetyItem) {
                val safetyForYourItem = layoutInflater
                    .inflate(R.layout.user_guide_for_your_safety_item, null)

                val safetyForYourTitle = safetyForYourItem?.findViewById<TextView>(R.id.user_guide_for_your_safety_title)

                val safetyForYourIcon = safetyForYourItem?.findViewById<ImageView>(
                    R.id.user_guide_for_your_safety_icon)

                val safetyForYourDescription = safetyForYourItem?.findViewById<MarkdownView>(R.id.user_guide_for_your_safety_markdown)

                safetyForYourTitle?.text = item.heading

                safetyForYourDescription?.markdown = item.description

                val iconUrl = item.iconUrl
                // Picasso is used only when both the URL and the icon view exist. Otherwise the
                // placeholder is set if the view exists. Example: a null iconUrl with a found icon
                // view gives product_placeholder.
                if ((iconUrl != null) and (safetyForYourIcon != null)) {
                    Picasso.with(this).load(iconUrl).into(safetyForYourIcon)
                } else {
                    val defaultIcon = R.drawable.product_placeholder
                    safetyForYourIcon?.let {
                        safetyForYourIcon.setImageResource(defaultIcon)
                    }
                }

                userGuideItemsLayout?.addView(safetyForYourItem)
            }
        }
    }

    companion object {
        /**
         * Lets classes outside the activity fill the screen, since they cannot call the private
         * populateTopic. Each call appends views, so calling it twice duplicates the content.
         */
        fun showTopic(activity: UserGuideDetailsActivity, topic: UserGuideTopic) {
            activity.populateTopic(topic)
        }
    }
}
