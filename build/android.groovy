// Puts the AARs' classes on the class paths (main AARs into target/classes, test AARs into
// target/test-classes) and builds R and the resource package with Debian's aapt from the app's
// res and the main AARs' res.
import java.util.zip.ZipFile

def basedir = project.basedir
def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def resRoot = new File(target, 'aar')
def extraPackages = []
def resDirs = [new File(basedir, 'src/main/res')]

def copy = { InputStream input, File out ->
    out.parentFile.mkdirs()
    out.withOutputStream { it << input }
}

def unpack = { File aar, File classes, boolean withRes ->
    def zip = new ZipFile(aar)
    zip.entries().each { entry ->
        if (entry.directory) return
        if (entry.name == 'classes.jar' || (entry.name.startsWith('libs/') && entry.name.endsWith('.jar'))) {
            def jar = new java.util.zip.ZipInputStream(zip.getInputStream(entry))
            for (def e = jar.nextEntry; e != null; e = jar.nextEntry) {
                if (!e.directory && e.name != 'META-INF/MANIFEST.MF') copy(jar, new File(classes, e.name))
            }
        } else if (withRes && entry.name.startsWith('res/')) {
            copy(zip.getInputStream(entry), new File(resRoot, "${aar.name}/${entry.name}"))
        }
    }
    def rTxt = zip.getEntry('R.txt')
    if (withRes && rTxt != null && rTxt.size > 0) {
        def manifest = zip.getInputStream(zip.getEntry('AndroidManifest.xml')).text
        extraPackages << (manifest =~ /package="([^"]+)"/)[0][1]
    }
    zip.close()
    def res = new File(resRoot, "${aar.name}/res")
    if (res.isDirectory()) resDirs << res
}

new File(aars, 'compile').listFiles()?.sort()?.each { unpack(it, new File(target, 'classes'), true) }
new File(aars, 'test').listFiles()?.sort()?.each { unpack(it, new File(target, 'test-classes'), false) }

// aapt 1 reads neither aapt2's <id name="…"/> in values nor android:lStar (API 31).
resRoot.eachFileRecurse { f ->
    if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
        def text = f.text
        def fixed = text.replaceAll(/<id (name="[^"]*")\s*\/>/, '<item type="id" $1/>')
                .readLines().findAll { !it.contains('android:lStar') }.join('\n')
        if (fixed != text) f.text = fixed
    }
}

def generated = new File(target, 'generated-sources/r')
generated.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', new File(basedir, 'src/main/AndroidManifest.xml').path,
               '-I', project.properties['framework.res'],
               '--extra-packages', extraPackages.unique().join(':'),
               '-J', generated.path, '-F', new File(target, 'resources.ap_').path]
resDirs.each { command += ['-S', it.path] }
def process = command.execute()
process.consumeProcessOutput(System.out, System.err)
if (process.waitFor() != 0) throw new IllegalStateException('aapt failed: ' + command.join(' '))

// core's ColorStateListItem lost android:lStar above; its code still reads that index.
def coreR = new File(generated, 'androidx/core/R.java')
def index = (coreR.text =~ /int ColorStateListItem_lStar\s*=\s*(\d+);/)[0][1]
coreR.text = coreR.text.replaceFirst(/(public static final int ColorStateListItem_lStar)/,
        "public static final int ColorStateListItem_android_lStar=${index};\n        \$1")

null // the script has no result for the plugin to print
