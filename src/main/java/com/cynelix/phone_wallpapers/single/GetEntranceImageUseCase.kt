/*
 * Fetches entrance or exit content from a templated URL, downloads the content's image into a temp
 * PNG file and returns both as one result. execute fills the {uuid}, {lang} and {version}
 * placeholders of the chosen State suffix. It rejects content whose status is "brak" or whose
 * images value is null or empty. It then passes the images URL to downloadFile, which wraps an
 * okdownload task in an Observable driven by EntranceDownloadListener and narrows it to a Single.
 */
package com.cynelix.phone_wallpapers.single

import android.net.Uri
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.queries.appad.AppAdRepository
import com.cynelix.core.queries.appad.EntranceContent
import com.liulishuo.okdownload.DownloadTask
import com.obsavo.viewmodel.DisposablesOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Locale

class GetEntranceImageUseCase(private val disposablesOwner: DisposablesOwner,
                              private val exitApi: AppAdRepository) {

    fun execute(state: State): Single<EntranceResult> {
        val tmpFile = appComponent.fileManager.getTmpFileWithExt(state.name, "png")
        val uniqueAppId = appComponent.uniqueAppId
        // Deleting the file first means downloadFile's existence check normally fails, so a fresh
        // download runs.
        tmpFile.delete()

        // "world".take(2).uppercase() gives "WO", so version becomes "WO_26.3.2".
        val shortLangName = "world".take(2).uppercase()
        val version = "${shortLangName}_26.3.2"
        return exitApi.getEntranceInfo(("https://content.example/android/" + state.suffix)
            .replace("{uuid}",uniqueAppId)
            .replace("{lang}",Locale.getDefault().language)
            .replace("{version}",version)).flatMap { entranceContent ->
            if(entranceContent.status == "brak" || entranceContent.images.isNullOrEmpty()) {
                // Throwing inside flatMap makes the returned Single fail with this exception.
                throw IllegalArgumentException("brak")
            } else {
                entranceContent.images?.let {
                    downloadFile(entranceContent, it, tmpFile)
                }?:throw IllegalArgumentException("brak")
            }
        }
    }

    private fun downloadFile(content: EntranceContent, url: String, file: File): Single<EntranceResult> {
        return Observable.create<EntranceResult> { emitter ->
            if (!file.exists()) {
                val uri = try {
                    Uri.fromFile(file)
                } catch (exception: Exception) {
                    null
                }
                if (uri == null) {
                    emitter.onError(
                        RuntimeException(
                            "Invalid uri"
                        )
                    )
                }
                DownloadTask.Builder(url, uri!!)
                    .setPassIfAlreadyCompleted(true)
                    .build()
                    .execute(EntranceDownloadListener(emitter, file, content))
            } else {
                // A file that already exists is emitted as is, without downloading.
                emitter.onNext(EntranceResult(file = file, content = content))
                emitter.onComplete()
            }
        }.singleOrError()
    }


    /**
     * file is null when the download ended with one of the listener's failure causes.
     */
    data class EntranceResult (val file: File?, val content: EntranceContent?)

    enum class State(val suffix: String) {
        Entrance("powiadomienie_start.php?id_tel={uuid}&jezyk={lang}&wersja={version}"),
        Exit("powiadomienie_wyjdz.php?id_tel={uuid}&jezyk={lang}&typ=v2&wersja={version}")
    }
}
