/*
 * Shows an about screen built entirely from an AboutThisAppConfiguration read from the intent that
 * started it. The configuration's theme is applied first, and then its fields fill the image, the
 * text rows and a list of dependencies. Callers should build the intent with the companion
 * intent(), which stores the configuration under the same key onCreate reads back. Tapping the
 * email row, the store row or a dependency row starts another activity: a mailto SENDTO, or an
 * ACTION_VIEW of the store URI or of the dependency's website.
 */
package tmg.components.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tmg.drivingtutor.R

/**
 * Shows the app's name, description, contact links and the dependencies it thanks.
 */
class AboutThisAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val config = intent.getSerializableExtra(keyConfiguration) as AboutThisAppConfiguration
        // The theme is set before super.onCreate so that the window and the inflated views use it;
        // setting it later would leave them in the manifest theme.
        setTheme(config.themeRes)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_this_app_activity)

        Glide.with(this).load(config.image).into(findViewById(R.id.about_this_app_image))
        findViewById<TextView>(R.id.about_this_app_name).text = config.name
        findViewById<TextView>(R.id.about_this_app_desc).text = config.desc
        findViewById<TextView>(R.id.about_this_app_email).apply {
            text = config.contactEmail
            // A SENDTO intent with a mailto URI offers only email apps, with the address taken as
            // it stands from the configuration.
            setOnClickListener { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${config.contactEmail}"))) }
        }
        findViewById<TextView>(R.id.about_this_app_playstore).apply {
            // The name and the extra fill the string resource's two format arguments in that
            // order.
            text = getString(R.string.about_this_app_playstore, config.contactSpecificAppName, config.contactSpecificAppExtra)
            setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.contactSpecificAppPlaystoreUri))) }
        }
        findViewById<TextView>(R.id.about_this_app_thank_you).text = config.dependencyThankYou
        findViewById<TextView>(R.id.about_this_app_additional).text = config.dependencyAdditionalInfo
        findViewById<RecyclerView>(R.id.about_this_app_dependencies).apply {
            layoutManager = LinearLayoutManager(this@AboutThisAppActivity)
            // The lambda becomes the adapter's onClick, which gets the dependency that was tapped.
            adapter = DependencyAdapter(config.dependencies) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.projectWebsite)))
            }
        }
    }

    /**
     * The list is fixed when the adapter is built, and the adapter never sends change notices, so
     * it shows exactly that list.
     */
    private class DependencyAdapter(
        private val items: List<AboutThisAppDependency>,
        private val onClick: (AboutThisAppDependency) -> Unit
    ) : RecyclerView.Adapter<DependencyAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.about_this_app_dependency_image)
            val title: TextView = view.findViewById(R.id.about_this_app_dependency_title)
            val tagline: TextView = view.findViewById(R.id.about_this_app_dependency_tagline)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.about_this_app_dependency, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.tagline.text = item.tagline
            Glide.with(holder.image).load(item.imageUrl).into(holder.image)
            // The listener is set again on every bind, so a recycled holder opens the item it now
            // shows and not the one it held before.
            holder.itemView.setOnClickListener { onClick(item) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * This is the single key used both to put the configuration in intent() and to read it
         * back in onCreate.
         */
        private const val keyConfiguration = "configuration"

        fun intent(context: Context, configuration: AboutThisAppConfiguration): Intent =
            Intent(context, AboutThisAppActivity::class.java).putExtra(keyConfiguration, configuration)
    }
}
